/*
 * Registers the PRM-3 mech as the mod's one entity type and supplies its attributes when the
 * attribute creation event fires. The mech is 2.6 blocks wide and 6.9 tall, with its eyes at 5.6,
 * and clients track it within a range of 10 chunks.
 */
package org.garnovia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.garnovia.content.mech.PrmMechEntity;

/**
 * The mod's entity registry — the PRM-3 mech.
 */
public final class ModEntities {
    private ModEntities() { }

    /**
     * The "matrix" namespace gives the mech the id matrix:prm3.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "matrix");

    /** The mech's entity type: a large, fire-immune {@link MobCategory#MISC} entity. */
    public static final DeferredHolder<EntityType<?>, EntityType<PrmMechEntity>> PRM3 =
            ENTITY_TYPES.register("prm3", () -> EntityType.Builder.of(PrmMechEntity::new, MobCategory.MISC)
                    .sized(2.6f, 6.9f)
                    .eyeHeight(5.6f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build("prm3"));

    /** Registers the mech's attributes. */
    public static void attributes(EntityAttributeCreationEvent event) {
        // event.put accepts only living-entity types, so PrmMechEntity is a LivingEntity, and this
        // call links its type to the attribute set built by createAttributes.
        event.put(PRM3.get(), PrmMechEntity.createAttributes().build());
    }
}

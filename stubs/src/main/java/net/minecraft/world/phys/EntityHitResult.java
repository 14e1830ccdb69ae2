// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray cast's hit on an entity. */
public class EntityHitResult extends HitResult {

    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public Type getType() {
        return Type.ENTITY;
    }
}

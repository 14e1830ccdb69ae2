// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** The game's registries, in the order the game registers them; filled while the mods register. */
public final class BuiltInRegistries {

    private static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new HashMap<>();

    /** Every registry below, by its key's id. */
    public static final MappedRegistry<Registry<?>> REGISTRY = new MappedRegistry<>(
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("minecraft", "root")));

    /**
     * These registries start empty and are never frozen here, whereas Minecraft fills them with
     * the game's own entries during bootstrap and then freezes them.
     */
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final DefaultedMappedRegistry<Fluid> FLUID = createDefaulted("empty", Registries.FLUID);
    public static final DefaultedMappedRegistry<Block> BLOCK = createDefaulted("air", Registries.BLOCK);
    public static final DefaultedMappedRegistry<EntityType<?>> ENTITY_TYPE = createDefaulted("pig", Registries.ENTITY_TYPE);
    public static final DefaultedMappedRegistry<Item> ITEM = createDefaulted("air", Registries.ITEM);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<MenuType<?>> MENU = create(Registries.MENU);
    public static final MappedRegistry<ArmorMaterial> ARMOR_MATERIAL = create(Registries.ARMOR_MATERIAL);
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    /** The stand-in's own: adds a registry, so that {@link #registry} and {@link #REGISTRY} find it. */
    public static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        return add(new MappedRegistry<>(key));
    }

    private static <T> DefaultedMappedRegistry<T> createDefaulted(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        return add(new DefaultedMappedRegistry<>(defaultKey, key));
    }

    private static <R extends MappedRegistry<?>> R add(R registry) {
        REGISTRIES.put(registry.key(), registry);
        REGISTRY.register(registry.key().location(), registry);
        return registry;
    }

    /** The stand-in's own: the registry with this key. */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // A key that create was never called with gives null, as for the dimension, damage type
        // and loot table keys.
        return (MappedRegistry<T>) REGISTRIES.get(key);
    }
}

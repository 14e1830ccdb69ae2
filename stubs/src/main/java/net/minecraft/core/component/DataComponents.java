// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core.component;

import java.util.function.UnaryOperator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * The game's own item data components that matrix reads. Enchantments are not saved: the stand-in
 * has no enchantment registry.
 */
public final class DataComponents {

    /**
     * With neither codec set, both enchantment types build here, where Minecraft's builder would
     * fail.
     */
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments",
            builder -> builder);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments",
            builder -> builder);
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container",
            builder -> builder.persistent(ItemContainerContents.CODEC)
                    .networkSynchronized(ItemContainerContents.STREAM_CODEC));
    /**
     * No stream codec is set, unlike Minecraft's bundle_contents, so streamCodec() gives null for
     * it.
     */
    public static final DataComponentType<BundleContents> BUNDLE_CONTENTS = register("bundle_contents",
            builder -> builder.persistent(BundleContents.CODEC));

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name,
            UnaryOperator<DataComponentType.Builder<T>> builder) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace(name),
                builder.apply(DataComponentType.builder()).build());
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The game's own items that matrix names. */
public final class Items {

    public static final Item LEATHER = register("leather");
    public static final Item WHITE_WOOL = register("white_wool");

    private Items() {
    }

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}

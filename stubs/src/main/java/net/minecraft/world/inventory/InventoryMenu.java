// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** The player's own inventory menu; the stand-in keeps only the block atlas it names. */
public class InventoryMenu {

    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private InventoryMenu() {
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** The tint of a layer of an item's model. */
@FunctionalInterface
public interface ItemColor {

    int getColor(ItemStack stack, int tintIndex);
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** The tints registered for the items. */
public class ItemColors {

    private final Map<Item, ItemColor> colors = new HashMap<>();

    public void register(ItemColor itemColor, ItemLike... items) {
        for (ItemLike item : items) {
            colors.put(item.asItem(), itemColor);
        }
    }

    /** The stack's tint for the layer; -1 (no tint) when its item has none registered. */
    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.getItem());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }
}

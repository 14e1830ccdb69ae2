// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStack;

/** The stacks a bundle holds. */
public final class BundleContents {

    public static final BundleContents EMPTY = new BundleContents(List.of());

    /** A list of stacks. */
    public static final Codec<BundleContents> CODEC = Codec.of(
            contents -> contents.items.stream().map(ItemStack.CODEC::encode).toList(),
            tree -> new BundleContents(((List<?>) tree).stream().map(ItemStack.CODEC::decode).toList()));

    private final List<ItemStack> items;

    public BundleContents(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BundleContents contents && ItemStack.listMatches(items, contents.items);
    }

    @Override
    public int hashCode() {
        // Hashes item and count only; the game's hash also covers components.
        int hash = 0;
        for (ItemStack stack : items) {
            hash = 31 * hash + 31 * stack.getItem().hashCode() + stack.getCount();
        }
        return hash;
    }
}

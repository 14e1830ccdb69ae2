// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

/** A count of one item. */
public final class ItemStack {

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

/** How rare an item is. */
public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.inventory;

/** The stand-in's own use (a player's clicks on menu slots): how a slot is clicked. */
public enum ClickType {
    /**
     * Minecraft has more click types than this one.
     */
    QUICK_MOVE
}

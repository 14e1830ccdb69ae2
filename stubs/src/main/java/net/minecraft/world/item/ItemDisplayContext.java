// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.item;

/** Where an item is drawn. */
public enum ItemDisplayContext {
    GROUND
}

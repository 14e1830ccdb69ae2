// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block;

/** A turn about the y axis. */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90
}

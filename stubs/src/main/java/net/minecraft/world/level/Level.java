// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level;

/** A world of blocks and entities. */
public abstract class Level {
}

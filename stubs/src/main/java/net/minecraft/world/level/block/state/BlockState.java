// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block.state;

/** A block with its property values. */
public class BlockState {
}

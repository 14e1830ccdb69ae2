// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.material;

/** What a piston does to a block. */
public enum PushReaction {
    /** The stand-in's own need (the default of block properties): the block is pushed. */
    NORMAL,
    BLOCK
}

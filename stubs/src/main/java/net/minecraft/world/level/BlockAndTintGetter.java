// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level;

/** Blocks with their light and tint, as rendering reads them. */
public interface BlockAndTintGetter extends BlockGetter {
}

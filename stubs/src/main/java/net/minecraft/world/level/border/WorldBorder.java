// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** The square edge of a level, centred on x = z = 0 with the game's default size. */
public class WorldBorder {

    /**
     * The size and centre are fixed here; the game's border can be resized and moved.
     */
    private final double size = 5.9999968E7;

    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2.0;
        return pos.getX() + 1 > -half && pos.getX() < half && pos.getZ() + 1 > -half && pos.getZ() < half;
    }
}

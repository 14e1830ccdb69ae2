// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level;

/** A level that can be read. */
public interface LevelReader extends BlockAndTintGetter {

    boolean isClientSide();
}

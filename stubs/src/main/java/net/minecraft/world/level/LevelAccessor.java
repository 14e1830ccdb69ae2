// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level;

/** A level as block hooks see it. */
public interface LevelAccessor extends LevelReader {
}

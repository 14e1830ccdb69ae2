// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.util.profiling;

/** Where the game records how long its work takes. Records nothing. */
public interface ProfilerFiller {
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

/** A point with real coordinates. */
public interface Position {

    double x();

    double y();

    double z();
}

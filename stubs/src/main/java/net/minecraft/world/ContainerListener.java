// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world;

/** Told when a {@link SimpleContainer} changes. */
public interface ContainerListener {

    void containerChanged(Container container);
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

/** Looks up the entries of a registry. */
public interface HolderLookup<T> {

    /** The registries that saving and loading may look entries up in. */
    interface Provider {
    }
}

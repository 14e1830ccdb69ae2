// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core;

/** A reference to a registry entry. */
public interface Holder<T> {

    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}

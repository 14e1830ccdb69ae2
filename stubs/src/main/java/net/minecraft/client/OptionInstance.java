// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

/** One option's value. */
public final class OptionInstance<T> {

    private T value;

    /** The stand-in's own: an option holding its default value. */
    public OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // Unlike the game, the value is not checked and no update callback runs.
        this.value = value;
    }
}

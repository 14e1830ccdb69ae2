// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/** A named property of a block state, with its possible values. */
public abstract class Property<T extends Comparable<T>> {

    private final String name;

    /**
     * Properties match as map keys only by identity here; the game's are equal when name and value
     * type match.
     */
    protected Property(String name) {
        this.name = name;
    }

    /** The stand-in's own need (state definitions). */
    public String getName() {
        return name;
    }

    /** The stand-in's own need (state definitions). */
    public abstract Collection<T> getPossibleValues();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}";
    }
}

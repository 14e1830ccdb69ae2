// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/** A property that is true or false. */
public class BooleanProperty extends Property<Boolean> {

    private static final List<Boolean> VALUES = List.of(true, false);

    protected BooleanProperty(String name) {
        super(name);
    }

    /** The stand-in's own need (the game's properties). */
    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> getPossibleValues() {
        return VALUES;
    }
}

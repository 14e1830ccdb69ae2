// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric trait of a living entity, with its default. */
public class Attribute {

    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /** A computed value brought into the attribute's range; any value by default. */
    public double sanitizeValue(double value) {
        return value;
    }
}

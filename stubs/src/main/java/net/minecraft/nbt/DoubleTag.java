// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.nbt;

/** A double tag. */
public final class DoubleTag extends NumericTag {

    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }
}

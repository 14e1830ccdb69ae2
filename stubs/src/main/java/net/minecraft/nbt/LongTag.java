// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.nbt;

/** A long tag. */
public final class LongTag extends NumericTag {

    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }
}

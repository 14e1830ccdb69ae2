// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.nbt;

/** A byte tag. */
public final class ByteTag extends NumericTag {

    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * A new tag each call; Minecraft returns cached instances.
     */
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    public static ByteTag valueOf(boolean data) {
        return new ByteTag((byte) (data ? 1 : 0));
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }
}

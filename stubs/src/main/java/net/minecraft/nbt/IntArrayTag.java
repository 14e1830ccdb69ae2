// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An array of ints; a UUID is saved as four of them. */
public final class IntArrayTag implements Tag {

    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] getAsIntArray() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    /**
     * Prints Java's array text such as [1, 2], not Minecraft's typed SNBT [I;1,2].
     */
    @Override
    public String getAsString() {
        return Arrays.toString(data);
    }

    @Override
    public Object toTree() {
        List<Integer> out = new ArrayList<>();
        for (int value : data) {
            out.add(value);
        }
        return out;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(tag.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return getAsString();
    }
}

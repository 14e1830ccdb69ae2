// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.nbt;

import java.util.List;
import java.util.Map;

/** A value of the game's named binary tag format. */
public interface Tag {

    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    String getAsString();

    /** The stand-in's own: this tag as a plain tree (see {@link com.mojang.serialization.Codec}). */
    Object toTree();

    /**
     * The stand-in's own: the tag for a plain tree. Maps become compounds, lists become lists,
     * booleans become bytes, and each kind of number its own tag.
     */
    @SuppressWarnings("unchecked")
    static Tag fromTree(Object tree) {
        if (tree instanceof Tag tag) {
            return tag;
        }
        if (tree instanceof Map<?, ?> map) {
            CompoundTag compound = new CompoundTag();
            ((Map<String, Object>) map).forEach((key, value) -> compound.put(key, fromTree(value)));
            return compound;
        }
        if (tree instanceof List<?> list) {
            ListTag out = new ListTag();
            for (Object element : list) {
                out.add(fromTree(element));
            }
            return out;
        }
        if (tree instanceof String s) {
            return StringTag.valueOf(s);
        }
        if (tree instanceof Boolean b) {
            return ByteTag.valueOf(b);
        }
        if (tree instanceof Byte b) {
            return ByteTag.valueOf(b);
        }
        if (tree instanceof Integer || tree instanceof Short) {
            return IntTag.valueOf(((Number) tree).intValue());
        }
        if (tree instanceof Long l) {
            return LongTag.valueOf(l);
        }
        if (tree instanceof Float f) {
            return FloatTag.valueOf(f);
        }
        if (tree instanceof Number n) {
            return DoubleTag.valueOf(n.doubleValue());
        }
        throw new IllegalArgumentException("Not a plain tree: " + tree);
    }
}

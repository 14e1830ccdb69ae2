// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

/** Keys of the keyboard and the mouse, by type and code. */
public final class InputConstants {

    private InputConstants() {
    }

    /** One key: its type and code. */
    public static final class Key {

        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        /** A printable key shows its character. */
        public Component getDisplayName() {
            if (type == Type.KEYSYM && value > 32 && value < 97) {
                return Component.literal(String.valueOf((char) value));
            }
            return Component.translatable("key.keyboard.unknown");
        }
    }

    public enum Type {
        KEYSYM,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int keyCode) {
            return keys.computeIfAbsent(keyCode, code -> new Key(this, code));
        }
    }
}

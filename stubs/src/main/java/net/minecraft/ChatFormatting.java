// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** The colours and styles of chat text. */
public enum ChatFormatting {
    /**
     * Only seven of the game's formatting codes are defined here.
     */
    DARK_AQUA('3', 0x00AAAA),
    GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555),
    GREEN('a', 0x55FF55),
    AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555),
    LIGHT_PURPLE('d', 0xFF55FF);

    private final char code;
    @Nullable
    private final Integer color;

    ChatFormatting(char code, @Nullable Integer color) {
        this.code = code;
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ChatFormatting;

/** How a component's text looks: here only its colour. */
public final class Style {

    public static final Style EMPTY = new Style(null);

    @Nullable
    private final ChatFormatting color;

    private Style(@Nullable ChatFormatting color) {
        this.color = color;
    }

    /**
     * Non-colour formats are ignored here; the game also applies bold, italic, reset and the like.
     */
    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? new Style(format) : this;
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "none" : color.name()) + "}";
    }
}

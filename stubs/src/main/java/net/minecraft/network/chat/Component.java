// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.chat;

/** A piece of chat text: its own contents, a style, and the components appended to it. */
public interface Component extends FormattedText {

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(null, key, args);
    }

    Style getStyle();

    /** The plain text, translated through the language file. */
    String getString();

    MutableComponent copy();
}

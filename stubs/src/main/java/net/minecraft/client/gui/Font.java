// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** The game's font, measured plainly: every character is as wide as any other. */
public class Font {

    /** The stand-in's own: the width of every character, its spacing included. */
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /** The stand-in's own use: the client's font. */
    public Font() {
    }

    public int width(String text) {
        // Every character counts the same here, § codes too; the game measures each glyph and
        // skips formatting codes.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }

    /** Wraps the text into lines no wider than the width, breaking at spaces and new lines. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Styles are lost here; the game's lines keep them.
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                while (word.length() > perLine) {
                    if (!line.isEmpty()) {
                        lines.add(sequence(line));
                        line = "";
                    }
                    lines.add(sequence(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (line.isEmpty()) {
                    line = word;
                } else if (line.length() + 1 + word.length() <= perLine) {
                    line = line + " " + word;
                } else {
                    lines.add(sequence(line));
                    line = word;
                }
            }
            lines.add(sequence(line));
        }
        return lines;
    }

    private static FormattedCharSequence sequence(String line) {
        return () -> line;
    }
}

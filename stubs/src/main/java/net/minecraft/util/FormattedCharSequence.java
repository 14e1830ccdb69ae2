// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.util;

/** A line of text as the font lays it out. */
@FunctionalInterface
public interface FormattedCharSequence {

    /** The stand-in's own: the plain characters of the line. */
    String text();
}

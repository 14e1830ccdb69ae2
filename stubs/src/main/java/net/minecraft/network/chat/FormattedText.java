// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.chat;

/** Text that can be measured and wrapped. */
public interface FormattedText {

    String getString();
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package com.mojang.blaze3d.platform;

/** The stand-in's own need (sizing screens): the game window, here only its size in GUI pixels. */
public final class Window {

    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /** The stand-in's own use: a window of the given size in GUI pixels. */
    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}

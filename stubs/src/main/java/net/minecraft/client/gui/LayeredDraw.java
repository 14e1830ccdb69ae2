// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/** The HUD, drawn layer by layer. */
public class LayeredDraw {

    /** One layer of the HUD. */
    @FunctionalInterface
    public interface Layer {

        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}

// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted on the game bus around the drawing of each HUD layer. */
public abstract class RenderGuiLayerEvent extends Event {

    private final ResourceLocation name;

    /**
     * Keeps only the name; NeoForge keeps every argument.
     */
    protected RenderGuiLayerEvent(GuiGraphics guiGraphics, DeltaTracker partialTick, ResourceLocation name,
            LayeredDraw.Layer layer) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** Before the layer draws; cancelled, it doesn't. */
    public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {

        public Pre(GuiGraphics guiGraphics, DeltaTracker partialTick, ResourceLocation name, LayeredDraw.Layer layer) {
            super(guiGraphics, partialTick, name, layer);
        }
    }
}

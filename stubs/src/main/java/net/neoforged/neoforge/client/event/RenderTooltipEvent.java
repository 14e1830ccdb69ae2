// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted on the game bus when a tooltip draws; its stack is empty for a tooltip of plain text. */
public abstract class RenderTooltipEvent extends Event {

    private final ItemStack itemStack;

    /**
     * Keeps only the stack; NeoForge keeps every argument.
     */
    protected RenderTooltipEvent(ItemStack itemStack, GuiGraphics graphics, int x, int y, Font font) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** Before the tooltip draws; cancelled, it doesn't. */
    public static class Pre extends RenderTooltipEvent implements ICancellableEvent {

        /** The stand-in's own use: posted by {@code GuiGraphics} (without tooltip components or positioner). */
        public Pre(ItemStack stack, GuiGraphics graphics, int x, int y, Font font) {
            super(stack, graphics, x, y, font);
        }
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the GUI. Nothing is seen; the strings it is asked to draw (tooltips included) are kept, in
 * order, so a screen's text can be read back.
 */
public class GuiGraphics {

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<String> strings = new ArrayList<>();

    /** The stand-in's own use: a frame of the client's window. */
    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The stand-in's own: every string drawn so far, tooltip lines included, in order. */
    public List<String> strings() {
        return Collections.unmodifiableList(strings);
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite,
            float red, float green, float blue, float alpha) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    /** Returns the x just past the text. */
    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        strings.add(text);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.text(), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Draws the text wrapped to the width, one line under the other. */
    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (FormattedCharSequence line : font.split(text, lineWidth)) {
            drawString(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    /** The stack's tooltip: its name, then the lines its item adds. */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        // The game's tooltip has more lines, such as enchantments, and also posts
        // RenderTooltipEvent.GatherComponents; here there are only the name and these lines.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        tooltip(font, stack, lines, mouseX, mouseY);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        tooltip(font, ItemStack.EMPTY, List.of(text), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> tooltips, int mouseX, int mouseY) {
        tooltip(font, ItemStack.EMPTY, tooltips, mouseX, mouseY);
    }

    /** Posts {@link RenderTooltipEvent.Pre}; unless it is cancelled, the lines are drawn. */
    private void tooltip(Font font, ItemStack stack, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()
                || NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(stack, this, mouseX, mouseY, font)).isCanceled()) {
            return;
        }
        for (Component line : lines) {
            strings.add(line.getString());
        }
    }
}

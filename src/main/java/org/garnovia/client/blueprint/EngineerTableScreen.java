/*
 * Draws a blueprint-styled container screen with one row per plan in MachinePlans.ALL on the left,
 * framed paper and blueprint slots with an arrow between them, a stamp plate, and the player's
 * inventory slots. The rowAt method turns the cursor position into a plan row, and every render
 * method and click handling use it. The canDraw method gates both the highlight and the click: it
 * holds only while slot 0 has an item and slot 1 is empty. A left click on a row in that state
 * plays a page-turn sound and sends the row index to the menu as a button id.
 */
package org.garnovia.client.blueprint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.Block;

import org.garnovia.content.blueprint.EngineerTableMenu;
import org.garnovia.content.blueprint.MachinePlans;

/** Экран «Инженерного стола» в стиле чертежа: миллиметровка, список планов
 *  слева, рамки под слоты бумаги и чертежа, стрелка между ними и штамп «КБ-1». */
public class EngineerTableScreen extends AbstractContainerScreen<EngineerTableMenu> {

    /**
     * The constructor copies these into imageWidth and imageHeight, so leftPos and topPos centre a
     * 248×232 panel.
     */
    private static final int W = 248, H = 232;

    // палитра чертежа
    private static final int BLUE     = 0xFF26468A;
    private static final int BLUE_D   = 0xFF1A3268;
    private static final int GRID     = 0xFF33569C;
    private static final int LINE     = 0xFFC4D6F0;
    private static final int LINE_DIM = 0xFF7F9CCB;
    private static final int STAMP    = 0xFFB02C24;
    private static final int HOVER    = 0xFF3A62B0;

    // чертёжное поле со списком названий СЛЕВА
    private static final int LIST_X0 = 10, LIST_X1 = 180, LIST_Y0 = 20, ROW_H = 18;

    public EngineerTableScreen(EngineerTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = W;
        this.imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Slot tooltips are drawn first, then the plan tooltip on top; the plan tooltip appears on
        // hover even when canDraw is false.
        renderTooltip(g, mouseX, mouseY);
        // Подсказка с размерами и списком блоков плана под курсором.
        int row = rowAt(mouseX, mouseY);
        if (row >= 0) {
            // Safe to index because rowAt returns -1 for anything outside the list.
            MachinePlans.Plan p = MachinePlans.ALL.get(row);
            List<Component> tip = new ArrayList<>();
            tip.add(Component.translatable(p.nameKey()));
            tip.add(Component.translatable("item.matrix.blueprint.size",
                p.sizeX(), p.sizeZ(), p.sizeY(), p.total()));
            for (Map.Entry<Block, Integer> e : p.bill().entrySet())
                tip.add(Component.literal(e.getValue() + " × ").append(e.getKey().getName()));
            g.renderComponentTooltip(font, tip, mouseX, mouseY);
        }
    }

    private boolean canDraw() {
        // Indices 0 and 1 are the paper and blueprint slots framed in renderBg; a new blueprint is
        // allowed only while the output slot is empty.
        return menu.getSlot(0).hasItem() && !menu.getSlot(1).hasItem();
    }

    private int rowAt(double mouseX, double mouseY) {
        double mx = mouseX - leftPos, my = mouseY - topPos;
        if (mx < LIST_X0 || mx >= LIST_X1 || my < LIST_Y0) return -1;
        // Truncation picks the row. Example: cursor 57 pixels below topPos gives (57 - 20) / 18 =
        // 2.05, so row 2. There is no bottom bound here; positions past the last row yield an
        // index ≥ size and are rejected on the next line.
        int row = (int) ((my - LIST_Y0) / ROW_H);
        return row < MachinePlans.ALL.size() ? row : -1;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        g.fill(x, y, x + W, y + H, BLUE_D);                       // рамка блюпринта
        g.fill(x + 2, y + 2, x + W - 2, y + H - 2, BLUE);
        // Grid lines every 8 pixels starting at offset 4, kept inside the 2-pixel border.
        for (int gx = 4; gx < W - 2; gx += 8)
            g.fill(x + gx, y + 2, x + gx + 1, y + H - 2, GRID);
        for (int gy = 4; gy < H - 2; gy += 8)
            g.fill(x + 2, y + gy, x + W - 2, y + gy + 1, GRID);
        frame(g, x + 4, y + 4, x + W - 4, y + H - 4, LINE);

        // чертёжное поле слева (строки списка планов)
        int hover = rowAt(mouseX, mouseY);
        for (int i = 0; i < MachinePlans.ALL.size(); i++) {
            int ry = y + LIST_Y0 + i * ROW_H;
            // The filled highlight needs canDraw, but the brighter outline follows the hover
            // alone.
            if (i == hover && canDraw())
                g.fill(x + LIST_X0, ry, x + LIST_X1, ry + ROW_H - 2, HOVER);
            frame(g, x + LIST_X0, ry, x + LIST_X1, ry + ROW_H - 2,
                i == hover ? LINE : LINE_DIM);
        }

        // рамки под слоты бумаги и чертежа
        for (Slot slot : menu.slots) {
            if (slot.index >= 2) continue;
            // The 20-pixel outer frame surrounds an 18-pixel dark fill, one pixel around the
            // 16-pixel item area.
            frame(g, x + slot.x - 2, y + slot.y - 2, x + slot.x + 18, y + slot.y + 18, LINE);
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, BLUE_D);
        }

        // стрелка от бумаги к чертежу
        int ax = x + 196 + 8, ay0 = y + 30 + 22, ay1 = y + 84 - 6;
        g.fill(ax, ay0, ax + 1, ay1, LINE);
        // Rows shift up one pixel per step and widen from 1 to 7 pixels, so the widest row is on
        // top and the head points down, toward the blueprint slot.
        for (int k = 0; k < 4; k++) g.fill(ax - k, ay1 - k, ax + k + 1, ay1 - k + 1, LINE);

        // штамп-табличка с печатью «КБ-1»
        int tbx = x + W - 64, tby = y + 116;
        frame(g, tbx, tby, x + W - 8, y + 145, LINE);
        g.fill(tbx, tby + 12, x + W - 8, tby + 13, LINE);
        g.fill(x + W - 34, tby + 16, x + W - 14, tby + 26, STAMP);

        // рамки под слоты инвентаря
        for (Slot slot : menu.slots) {
            if (slot.index < 2) continue;
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, LINE_DIM);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, BLUE_D);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to leftPos/topPos, unlike renderBg.
        g.drawString(font, title, 10, 8, LINE, false);
        for (int i = 0; i < MachinePlans.ALL.size(); i++) {
            MachinePlans.Plan p = MachinePlans.ALL.get(i);
            int ry = LIST_Y0 + i * ROW_H;
            Component name = Component.translatable(p.nameKey());
            // Names are clipped to 120 pixels so they leave room for the block count, which the
            // following call right-aligns 4 pixels inside LIST_X1.
            g.drawString(font, font.plainSubstrByWidth(name.getString(), 120),
                LIST_X0 + 4, ry + 4, canDraw() ? LINE : LINE_DIM, false);
            String blocks = Component.translatable("gui.matrix.engineer_table.blocks",
                p.total()).getString();
            g.drawString(font, blocks, LIST_X1 - 4 - font.width(blocks), ry + 4, LINE_DIM, false);
        }
        Component pl = Component.translatable("gui.matrix.engineer_table.paper");
        // Centred on x 204, the same column as the arrow drawn in renderBg.
        g.drawString(font, pl, 204 - font.width(pl) / 2, 18, LINE, false);
        Component out = Component.translatable("gui.matrix.engineer_table.blueprint");
        g.drawString(font, out, 204 - font.width(out) / 2, 104, LINE, false);

        Component hint = Component.translatable(canDraw()
            ? "gui.matrix.engineer_table.pick" : "gui.matrix.engineer_table.need_paper");
        // The hint sits 2 pixels below the last row and wraps to the list width.
        g.drawWordWrap(font, hint, LIST_X0, LIST_Y0 + MachinePlans.ALL.size() * ROW_H + 2, LIST_X1 - LIST_X0, LINE_DIM);
        g.drawString(font, "КБ-1", 190, 119, LINE, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int row = rowAt(mouseX, mouseY);
        // Only the left button on a row is handled here; all other clicks fall through to super so
        // slot interaction keeps working.
        if (button == 0 && row >= 0 && canDraw() && minecraft != null
                && minecraft.gameMode != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.BOOK_PAGE_TURN, 1.0F));
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, row);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Draws a 1-pixel outline inside the half-open rectangle from x0,y0 to x1,y1.
     */
    private static void frame(GuiGraphics g, int x0, int y0, int x1, int y1, int c) {
        g.fill(x0, y0, x1, y0 + 1, c);
        g.fill(x0, y1 - 1, x1, y1, c);
        g.fill(x0, y0, x0 + 1, y1, c);
        g.fill(x1 - 1, y0, x1, y1, c);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

/*
 * Draws the console screen for a Mrs4Menu from plain fills and text, with no texture, and turns
 * left clicks on three keys into menu button presses. renderBg paints the case, a scanlined
 * screen, slot brackets, a segmented progress bar, a matter gauge and the keys. renderLabels then
 * draws the program readout, progress, power and status lines on top, in coordinates relative to
 * the panel's corner. Both read the menu's data values on every frame, so the screen keeps no
 * state of its own. Blinking parts are timed by the client level's game time.
 */
package org.garnovia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.content.mrs4.Mrs4ControllerBlockEntity;
import org.garnovia.content.mrs4.Mrs4Menu;

/**
 * Console screen of the MRS-4.
 * Menu data: 0 progress, 1 total time, 2 matter, 3 matter capacity, 4 cost, 5 mode,
 * 6 status, 7 crafted, 8 energy, 9 rated energy.
 */
public class Mrs4Screen extends AbstractContainerScreen<Mrs4Menu> {

    /**
     * Panel size in pixels. The constructor copies it into imageWidth and imageHeight, so the
     * inherited centring places leftPos and topPos for a 248 by 232 panel.
     */
    private static final int W = 248;
    private static final int H = 232;

    /**
     * ARGB colours, alpha in the top byte. SCANLINE is the only one below full alpha, so it
     * darkens the screen rows beneath it.
     */
    private static final int CASE = 0xFFC9BFA6;
    private static final int CASE_LIGHT = 0xFFE4DCC6;
    private static final int CASE_DARK = 0xFF8F8670;
    private static final int CASE_SHADOW = 0xFF5E584A;
    private static final int BADGE = 0xFF9C2F27;
    private static final int BADGE_TEXT = 0xFFF0E2C4;
    private static final int BEZEL = 0xFF2B2A26;
    private static final int CRT = 0xFF061208;
    private static final int SCANLINE = 0x40000000;
    private static final int PHOSPHOR = 0xFF6CFF6C;
    private static final int PHOSPHOR_DIM = 0xFF2E7A35;
    private static final int PHOSPHOR_FAINT = 0xFF14361A;
    private static final int AMBER = 0xFFFFB030;
    private static final int RED = 0xFFFF5040;

    private static final int MATTER = 0xFFB052FF;
    private static final int MATTER_HOT = 0xFFE0A8FF;
    private static final int MATTER_DIM = 0xFF2A1440;

    private static final int KEY = 0xFFE8E0CC;
    private static final int KEY_SIDE = 0xFFA79E88;
    private static final int KEY_DOWN = 0xFFC2B99F;

    /**
     * Screen rectangle relative to the panel, with exclusive right and bottom edges: 10..238 by
     * 18..122.
     */
    private static final int CRT_X0 = 10;
    private static final int CRT_Y0 = 18;
    private static final int CRT_X1 = W - 10;
    private static final int CRT_Y1 = 122;

    /**
     * Matter gauge, 208..232 by 34..102. It is 68 pixels tall, which is why renderBg scales the
     * fill by 68. The same box is the hover area for the matter tooltip in render.
     */
    private static final int GAUGE_X0 = W - 40;
    private static final int GAUGE_Y0 = 34;
    private static final int GAUGE_X1 = W - 16;
    private static final int GAUGE_Y1 = CRT_Y1 - 20;

    /**
     * Progress bar run, 16..198, which leaves room for the gauge on the right. renderLabels also
     * right-aligns the crafted count and ends the power bar at BAR_X1.
     */
    private static final int BAR_X0 = 16;
    private static final int BAR_X1 = W - 50;
    private static final int BAR_Y = 74;

    /**
     * Each KEYS row is the left and right x of one key, exclusive on the right. The row index is
     * the button id sent to the menu: 0 single, 1 continuous, 2 stop.
     */
    private static final int KEY_Y0 = 127;
    private static final int KEY_Y1 = 143;
    private static final int[][] KEYS = {
            {34, 94},
            {100, 160},
            {166, 226},
    };

    public Mrs4Screen(Mrs4Menu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = W;
        imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and labels first, so both tooltips land on top
        // of them.
        super.render(g, mouseX, mouseY, partialTick);
        int mx = mouseX - leftPos;
        int my = mouseY - topPos;
        // Mouse position is made relative to the panel so it can be checked against the gauge
        // constants.
        if (mx >= GAUGE_X0 && mx < GAUGE_X1 && my >= GAUGE_Y0 && my < GAUGE_Y1)
            g.renderTooltip(font, Component.translatable("gui.matrix.mrs4.matter_tooltip",
                    menu.get(Mrs4ControllerBlockEntity.D_MATTER), menu.get(Mrs4ControllerBlockEntity.D_CAPACITY)), mouseX, mouseY);
        renderTooltip(g, mouseX, mouseY);
    }

    private long time() {
        // With no level loaded this returns 0. The blinking segment then stays dim and the status
        // cursor stays lit.
        return Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // A shadow-colour rectangle with the case fill inset by one pixel. A light top and left
        // edge and a dark bottom and right edge give the case a raised look.
        g.fill(x, y, x + W, y + H, CASE_SHADOW);
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, CASE);
        g.fill(x + 1, y + 1, x + W - 1, y + 2, CASE_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, CASE_LIGHT);
        g.fill(x + 1, y + H - 2, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + W - 2, y + 1, x + W - 1, y + H - 1, CASE_DARK);

        g.fill(x + 8, y + 4, x + 20, y + 15, BADGE);
        star(g, x + 11, y + 7, BADGE_TEXT);

        // Six dark vent slots, each 3 pixels wide and spaced 6 apart, starting 48 pixels from the
        // right edge.
        for (int i = 0; i < 6; i++)
            g.fill(x + W - 48 + i * 6, y + 5, x + W - 45 + i * 6, y + 14, CASE_DARK);

        g.fill(x + CRT_X0 - 3, y + CRT_Y0 - 3, x + CRT_X1 + 3, y + CRT_Y1 + 3, CASE_DARK);
        g.fill(x + CRT_X0 - 2, y + CRT_Y0 - 2, x + CRT_X1 + 2, y + CRT_Y1 + 2, BEZEL);
        g.fill(x + CRT_X0, y + CRT_Y0, x + CRT_X1, y + CRT_Y1, CRT);
        // Every second row of the screen gets a translucent black line.
        for (int sy = CRT_Y0; sy < CRT_Y1; sy += 2)
            g.fill(x + CRT_X0, y + sy, x + CRT_X1, y + sy + 1, SCANLINE);
        // Bezel-coloured 2×2 blocks cover the four inner corners of the screen.
        for (int[] c : new int[][]{{CRT_X0, CRT_Y0}, {CRT_X1 - 2, CRT_Y0}, {CRT_X0, CRT_Y1 - 2}, {CRT_X1 - 2, CRT_Y1 - 2}})
            g.fill(x + c[0], y + c[1], x + c[0] + 2, y + c[1] + 2, BEZEL);

        slotBracket(g, x + 18, y + 36);
        slotBracket(g, x + 162, y + 36);
        // The faint ring is drawn only while the tape slot is empty, centred on its 16-pixel item
        // area.
        if (menu.tape().isEmpty()) ghostReel(g, x + 18 + 8, y + 36 + 8);

        // Clamping to 1 avoids dividing by zero when no run is set up. Clamping the fraction to 1
        // keeps excess progress from lighting more than 24 segments.
        int total = Math.max(1, menu.get(Mrs4ControllerBlockEntity.D_TOTAL));
        float frac = Math.min(1f, menu.get(Mrs4ControllerBlockEntity.D_PROGRESS) / (float) total);
        boolean working = menu.get(Mrs4ControllerBlockEntity.D_STATUS) == Mrs4ControllerBlockEntity.STATUS_WORKING;
        int segs = 24;
        // Example: progress 50 of total 200 gives frac 0.25, so round(0.25 × 24) lights segments 0
        // to 5.
        int filled = Math.round(frac * segs);
        for (int i = 0; i < segs; i++) {
            // 182 pixels split into 24 segments with integer division gives widths of 7 or 8.
            // Subtracting 1 from the end leaves a one-pixel gap. For example, segment 0 spans x 16
            // to 22.
            int sx0 = x + BAR_X0 + i * (BAR_X1 - BAR_X0) / segs;
            int sx1 = x + BAR_X0 + (i + 1) * (BAR_X1 - BAR_X0) / segs - 1;
            // While working, the first unlit segment alternates dim and faint every 5 game ticks.
            int c = i < filled ? PHOSPHOR
                    : (working && i == filled && (time() / 5) % 2 == 0) ? PHOSPHOR_DIM : PHOSPHOR_FAINT;
            g.fill(sx0, y + BAR_Y, sx1, y + BAR_Y + 6, c);
        }

        g.fill(x + GAUGE_X0 - 1, y + GAUGE_Y0 - 1, x + GAUGE_X1 + 1, y + GAUGE_Y1 + 1, PHOSPHOR_DIM);
        g.fill(x + GAUGE_X0, y + GAUGE_Y0, x + GAUGE_X1, y + GAUGE_Y1, MATTER_DIM);
        int cap = Math.max(1, menu.get(Mrs4ControllerBlockEntity.D_CAPACITY));
        // Example: matter 250 with capacity 1000 gives a 17-pixel column, filled upward from the
        // bottom edge, with a one-pixel highlight line on top.
        int h = Math.round(68f * Math.min(1f, menu.get(Mrs4ControllerBlockEntity.D_MATTER) / (float) cap));
        if (h > 0) {
            g.fill(x + GAUGE_X0, y + GAUGE_Y1 - h, x + GAUGE_X1, y + GAUGE_Y1, MATTER);
            g.fill(x + GAUGE_X0, y + GAUGE_Y1 - h, x + GAUGE_X1, y + GAUGE_Y1 - h + 1, MATTER_HOT);
        }
        int cost = menu.get(Mrs4ControllerBlockEntity.D_COST);
        if (cost > 0) {
            // The cost is drawn as a 3-pixel amber tick just left of the gauge, at the height that
            // amount would fill. It is capped at the top like the fill.
            int ch = Math.round(68f * Math.min(1f, cost / (float) cap));
            g.fill(x + GAUGE_X0 - 3, y + GAUGE_Y1 - ch, x + GAUGE_X0, y + GAUGE_Y1 - ch + 1, AMBER);
        }
        // Quarter marks at 17, 34 and 51 pixels below the gauge top.
        for (int i = 1; i < 4; i++) {
            int my = y + GAUGE_Y0 + (GAUGE_Y1 - GAUGE_Y0) * i / 4;
            g.fill(x + GAUGE_X1 - 4, my, x + GAUGE_X1, my + 1, PHOSPHOR_DIM);
        }

        int mode = menu.get(Mrs4ControllerBlockEntity.D_MODE);
        for (int k = 0; k < 3; k++) {
            int[] key = KEYS[k];
            // renderLabels repeats this same test to position the key captions, so the two must
            // stay in step.
            boolean active = (k == 0 && mode == Mrs4ControllerBlockEntity.MODE_SINGLE)
                    || (k == 1 && mode == Mrs4ControllerBlockEntity.MODE_CONTINUOUS)
                    || (k == 2 && mode == Mrs4ControllerBlockEntity.MODE_STOP);
            boolean hover = inKey(k, mouseX, mouseY);
            // An active key sinks 2 pixels and a hovered key sinks 1. The face, the lamp and the
            // caption all shift by this amount.
            int down = active ? 2 : (hover ? 1 : 0);
            g.fill(x + key[0], y + KEY_Y0, x + key[1], y + KEY_Y1, CASE_SHADOW);
            g.fill(x + key[0] + 1, y + KEY_Y0 + 1, x + key[1] - 1, y + KEY_Y1 - 1, KEY_SIDE);
            g.fill(x + key[0] + 2, y + KEY_Y0 + 1 + down, x + key[1] - 2, y + KEY_Y1 - 3 + down,
                    (k == 2) ? (active ? 0xFFB0382C : 0xFFC4443A) : (active ? KEY_DOWN : KEY));
            int lamp = active ? ((k == 2) ? RED : PHOSPHOR) : 0xFF4A463C;
            g.fill(x + key[0] + 4, y + KEY_Y0 + 4 + down, x + key[0] + 7, y + KEY_Y0 + 7 + down, lamp);
        }

        // Frames for the player inventory slots; the first two are tape and output
        for (Slot slot : menu.slots) {
            if (slot.index < 2) continue;
            // A shadow square one pixel outside the slot, then a light square, then a 16×16 grey
            // face. Together they leave a light edge only on the right and bottom.
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, CASE_SHADOW);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 17, y + slot.y + 17, CASE_LIGHT);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFF8B8B8B);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, 24, 6, CASE_SHADOW, false);

        g.drawString(font, Component.translatable("gui.matrix.mrs4.program"), 16, 24, PHOSPHOR, false);
        Component out = Component.translatable("gui.matrix.mrs4.output");
        // Centred on x 170, the middle of the output slot bracketed at 162.
        g.drawString(font, out, 170 - font.width(out) / 2, 24, PHOSPHOR, false);

        Component matter = Component.translatable("gui.matrix.mrs4.matter");
        g.drawString(font, matter, GAUGE_X1 + 3 - font.width(matter), GAUGE_Y0 - 12, MATTER_HOT, false);
        String amount = String.valueOf(menu.get(Mrs4ControllerBlockEntity.D_MATTER));
        g.drawString(font, amount, (GAUGE_X0 + GAUGE_X1) / 2 - font.width(amount) / 2, GAUGE_Y1 + 4, MATTER_HOT, false);

        // The item stored on the tape, if any, is shown as the program. An empty stack switches to
        // the wrapped hint text.
        ItemStack object = MagneticTapeItem.recorded(menu.tape());
        int tx = 42;
        if (!object.isEmpty()) {
            g.renderItem(object, tx, 36);
            // The name is cut to 94 pixels so it stops short of the output slot at x 162.
            String name = font.plainSubstrByWidth(object.getHoverName().getString(), 162 - tx - 26);
            g.drawString(font, name, tx + 20, 40, PHOSPHOR, false);
            g.drawString(font, Component.translatable("gui.matrix.mrs4.cost",
                    menu.get(Mrs4ControllerBlockEntity.D_COST), clock(menu.get(Mrs4ControllerBlockEntity.D_TOTAL) / 20)), tx, 56, PHOSPHOR_DIM, false);
        } else {
            g.drawWordWrap(font, Component.translatable("gui.matrix.mrs4.no_program_hint"), tx, 36,
                    162 - tx - 6, PHOSPHOR_DIM);
        }

        int total = Math.max(1, menu.get(Mrs4ControllerBlockEntity.D_TOTAL));
        int progress = menu.get(Mrs4ControllerBlockEntity.D_PROGRESS);
        int status = menu.get(Mrs4ControllerBlockEntity.D_STATUS);
        g.drawString(font, Component.translatable("gui.matrix.mrs4.synthesis"), 16, 63, PHOSPHOR_DIM, false);
        // Integer percent, plus remaining time. Example: progress 300 of 1200 shows 25 and
        // clock(45), which is "0:45".
        g.drawString(font, Component.translatable("gui.matrix.mrs4.progress",
                progress * 100 / total, clock((total - progress) / 20)), 16, 84, PHOSPHOR, false);
        Component crafted = Component.translatable("gui.matrix.mrs4.crafted", menu.get(Mrs4ControllerBlockEntity.D_CRAFTED));
        g.drawString(font, crafted, BAR_X1 - font.width(crafted), 84, PHOSPHOR_DIM, false);

        // Both values are scaled by 10 before display. Example: power 150 becomes 1500 and is
        // printed as "1.5". The clamp to 1 applies after scaling, so a zero rating becomes 1.
        int power = menu.get(Mrs4ControllerBlockEntity.D_POWER) * 10;
        int rated = Math.max(1, menu.get(Mrs4ControllerBlockEntity.D_RATED) * 10);
        // The supply counts as enough only at 25% of rated or more. Below that, the text and bar
        // turn red.
        boolean powered = power >= rated * 0.25F;
        Component pw = Component.translatable("gui.matrix.mrs4.power",
                String.format("%.1f", power / 1_000F), String.format("%.1f", rated / 1_000F));
        g.drawString(font, pw, 16, 96, powered ? PHOSPHOR : RED, false);
        // The bar starts 6 pixels after the text, so its length depends on the translated string's
        // width.
        int px0 = 16 + font.width(pw) + 6;
        int px1 = BAR_X1;
        g.fill(px0, 98, px1, 102, PHOSPHOR_FAINT);
        g.fill(px0, 98, px0 + Math.round((px1 - px0) * Math.min(1f, power / (float) rated)), 102,
                powered ? PHOSPHOR : RED);
        // An amber tick marks the 25% point, the same threshold used for powered.
        int tick = px0 + Math.round((px1 - px0) * 0.25F);
        g.fill(tick, 96, tick + 1, 104, AMBER);

        // Working and any unlisted status keep the default phosphor colour. Every status without
        // its own case shows the stopped text.
        int colour = PHOSPHOR;
        Component line = switch (status) {
            case Mrs4ControllerBlockEntity.STATUS_NO_PROGRAM -> {
                colour = AMBER;
                yield Component.translatable("gui.matrix.mrs4.status.no_program");
            }
            case Mrs4ControllerBlockEntity.STATUS_NOT_REPLICABLE -> {
                colour = RED;
                yield Component.translatable("gui.matrix.mrs4.status.not_replicable");
            }
            case Mrs4ControllerBlockEntity.STATUS_NO_MATTER -> {
                colour = AMBER;
                yield Component.translatable("gui.matrix.mrs4.status.no_matter");
            }
            case Mrs4ControllerBlockEntity.STATUS_OUTPUT_FULL -> {
                colour = AMBER;
                yield Component.translatable("gui.matrix.mrs4.status.output_full");
            }
            case Mrs4ControllerBlockEntity.STATUS_NO_POWER -> {
                colour = RED;
                yield Component.translatable("gui.matrix.mrs4.status.no_power");
            }
            case Mrs4ControllerBlockEntity.STATUS_NO_VALUE -> {
                colour = RED;
                yield Component.translatable("gui.matrix.mrs4.status.no_value");
            }
            case Mrs4ControllerBlockEntity.STATUS_WORKING -> Component.translatable("gui.matrix.mrs4.status.working");
            default -> Component.translatable("gui.matrix.mrs4.status.stopped");
        };
        Component full = Component.literal("> ").append(line);
        // y 109, near the bottom of the screen.
        int sy = CRT_Y0 + 91;
        g.drawString(font, full, CRT_X0 + 4, sy, colour, false);
        // A 5-pixel cursor block after the text blinks every 8 game ticks, in the status colour.
        if ((time() / 8) % 2 == 0)
            g.fill(CRT_X0 + 5 + font.width(full), sy, CRT_X0 + 10 + font.width(full), sy + 8, colour);

        String[] keys = {"gui.matrix.mrs4.key.single", "gui.matrix.mrs4.key.continuous", "gui.matrix.mrs4.key.stop"};
        int mode = menu.get(Mrs4ControllerBlockEntity.D_MODE);
        for (int k = 0; k < 3; k++) {
            boolean active = (k == 0 && mode == Mrs4ControllerBlockEntity.MODE_SINGLE)
                    || (k == 1 && mode == Mrs4ControllerBlockEntity.MODE_CONTINUOUS)
                    || (k == 2 && mode == Mrs4ControllerBlockEntity.MODE_STOP);
            int down = active ? 2 : (inKey(k, mouseX, mouseY) ? 1 : 0);
            Component cap = Component.translatable(keys[k]);
            // The caption is centred on the key and nudged 3 pixels right to clear the lamp. It
            // drops with the key face by the same down offset.
            g.drawString(font, cap, (KEYS[k][0] + KEYS[k][1]) / 2 - font.width(cap) / 2 + 3, KEY_Y0 + 4 + down,
                    (k == 2) ? 0xFFF4E6CC : CASE_SHADOW, false);
        }
    }

    private static String clock(int seconds) {
        // Negative input prints as "0:00". Example: 125 seconds gives "2:05".
        return String.format("%d:%02d", Math.max(0, seconds) / 60, Math.max(0, seconds) % 60);
    }

    private boolean inKey(int k, double mouseX, double mouseY) {
        // Takes screen coordinates and converts them, so it works both for raw mouse events and
        // for the mouse values passed to renderBg and renderLabels.
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return mx >= KEYS[k][0] && mx < KEYS[k][1] && my >= KEY_Y0 && my < KEY_Y1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are handled, and only when a game mode is present to send the button
        // press through.
        if (button == 0 && minecraft != null && minecraft.gameMode != null) {
            for (int k = 0; k < 3; k++) {
                if (inKey(k, mouseX, mouseY)) {
                    minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    // Sends key index k as the menu button id and consumes the click, so it is not
                    // also handled as a slot click.
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, k);
                    return true;
                }
            }
        }
        // Clicks outside the keys fall through to normal slot handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private static void slotBracket(GuiGraphics g, int sx, int sy) {
        // Outlines a 20×20 box around a slot at sx, sy. It fills the inside dark and puts 4-pixel
        // marks on each corner.
        int x0 = sx - 2, y0 = sy - 2, x1 = sx + 18, y1 = sy + 18;
        g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, 0xFF0B1F0E);
        g.fill(x0, y0, x0 + 4, y0 + 1, PHOSPHOR_DIM);
        g.fill(x1 - 4, y0, x1, y0 + 1, PHOSPHOR_DIM);
        g.fill(x0, y1 - 1, x0 + 4, y1, PHOSPHOR_DIM);
        g.fill(x1 - 4, y1 - 1, x1, y1, PHOSPHOR_DIM);
        g.fill(x0, y0, x0 + 1, y0 + 4, PHOSPHOR_DIM);
        g.fill(x1 - 1, y0, x1, y0 + 4, PHOSPHOR_DIM);
        g.fill(x0, y1 - 4, x0 + 1, y1, PHOSPHOR_DIM);
        g.fill(x1 - 1, y1 - 4, x1, y1, PHOSPHOR_DIM);
    }

    private static void ghostReel(GuiGraphics g, int cx, int cy) {
        // Lights pixels in a 15×15 grid whose distance from the centre is over 6 and up to 7,
        // forming a thin ring, or at most 1.5, forming a small hub.
        for (int dy = -7; dy <= 7; dy++)
            for (int dx = -7; dx <= 7; dx++) {
                double d = Math.sqrt(dx * dx + dy * dy);
                if ((d > 6 && d <= 7) || d <= 1.5)
                    g.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, PHOSPHOR_FAINT);
            }
    }

    private static void star(GuiGraphics g, int x, int y, int c) {
        // Each 'X' in these 5×5 rows becomes one pixel in colour c, offset from x, y.
        String[] rows = {"..X..", "..X..", "XXXXX", ".XXX.", ".X.X."};
        for (int r = 0; r < rows.length; r++)
            for (int i = 0; i < 5; i++)
                if (rows[r].charAt(i) == 'X')
                    g.fill(x + i, y + r, x + i + 1, y + r + 1, c);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open, so the displayed values
        // keep changing.
        return false;
    }
}

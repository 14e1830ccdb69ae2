/*
 * Draws a container screen styled as a beige computer case with a green CRT, slot brackets, an
 * animated two-reel tape drive and a record key, all from filled rectangles and per-pixel loops
 * rather than a texture. renderBg paints the case, screen, brackets, tape drive and key in GUI
 * space, then renderLabels writes text and the status line on top. Menu getters (progress,
 * powered, tape, object, canRecord, justFinished) drive every visual state. containerTick advances
 * the shared reelAngle each tick, and drawTapeDrive interpolates it by partialTick. inKey is the
 * single hit test used for key hover, label lift and click handling, so all three agree.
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
import org.garnovia.content.vm3.Vm3ControllerBlockEntity;
import org.garnovia.content.vm3.Vm3Menu;

public class Vm3Screen extends AbstractContainerScreen<Vm3Menu> {

    private static final int W = 230;
    private static final int H = 212;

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

    private static final int KEY = 0xFFE8E0CC;
    private static final int KEY_SIDE = 0xFFA79E88;
    private static final int KEY_PRESSED = 0xFFCFC6B0;

    private static final int CRT_X0 = 10;
    private static final int CRT_Y0 = 18;
    private static final int CRT_X1 = 220;
    private static final int CRT_Y1 = 102;
    private static final int KEY_X0 = 80;
    private static final int KEY_Y0 = 106;
    private static final int KEY_X1 = 150;
    private static final int KEY_Y1 = 122;

    private static final int REEL_L = 96;
    private static final int REEL_R = 134;
    private static final int REEL_Y = 60;

    /**
     * Reel rotation in radians, advanced 0.35 per tick only while recording with power; it is
     * never reset, so the reels resume from where they stopped.
     */
    private float reelAngle;

    public Vm3Screen(Vm3Menu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Drawn after super.render so the hovered item's tooltip sits on top of the screen.
        this.renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (menu.progress() > 0 && menu.powered()) {
            reelAngle += 0.35f;
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // Bevelled case: a one-pixel shadow outline, then the body, then light top and left edges
        // and dark bottom and right edges.
        g.fill(x, y, x + W, y + H, CASE_SHADOW);
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, CASE);
        g.fill(x + 1, y + 1, x + W - 1, y + 2, CASE_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, CASE_LIGHT);
        g.fill(x + 1, y + H - 2, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + W - 2, y + 1, x + W - 1, y + H - 1, CASE_DARK);

        g.fill(x + 8, y + 4, x + 20, y + 15, BADGE);
        star(g, x + 11, y + 7, BADGE_TEXT);

        // Six 3-pixel-wide vent bars spaced 6 pixels apart, from x = W - 48 = 182 to the last bar
        // at 212..215.
        for (int i = 0; i < 6; i++) {
            g.fill(x + W - 48 + i * 6, y + 5, x + W - 45 + i * 6, y + 14, CASE_DARK);
        }

        g.fill(x + CRT_X0 - 3, y + CRT_Y0 - 3, x + CRT_X1 + 3, y + CRT_Y1 + 3, CASE_DARK);
        g.fill(x + CRT_X0 - 2, y + CRT_Y0 - 2, x + CRT_X1 + 2, y + CRT_Y1 + 2, BEZEL);
        g.fill(x + CRT_X0, y + CRT_Y0, x + CRT_X1, y + CRT_Y1, CRT);
        // Darkens every second row of the screen, starting at CRT_Y0, with translucent black.
        for (int sy = CRT_Y0; sy < CRT_Y1; sy += 2) {
            g.fill(x + CRT_X0, y + sy, x + CRT_X1, y + sy + 1, SCANLINE);
        }
        // A 2x2 bezel-coloured square in each screen corner rounds the CRT's corners.
        for (int[] c : new int[][] {
                {CRT_X0, CRT_Y0}, {CRT_X1 - 2, CRT_Y0}, {CRT_X0, CRT_Y1 - 2}, {CRT_X1 - 2, CRT_Y1 - 2}}) {
            g.fill(x + c[0], y + c[1], x + c[0] + 2, y + c[1] + 2, BEZEL);
        }

        slotBracket(g, x + Vm3Menu.OBJECT_X, y + Vm3Menu.OBJECT_Y);
        slotBracket(g, x + Vm3Menu.TAPE_X, y + Vm3Menu.TAPE_Y);
        // Shows a faint reel outline in the tape slot only while that slot holds nothing.
        if (menu.tape().isEmpty()) {
            ghostReel(g, x + Vm3Menu.TAPE_X + 8, y + Vm3Menu.TAPE_Y + 8);
        }

        drawTapeDrive(g, x, y, partialTick);

        if (menu.canRecord()) {
            boolean hover = inKey(mouseX, mouseY);
            g.fill(x + KEY_X0, y + KEY_Y0, x + KEY_X1, y + KEY_Y1, CASE_SHADOW);
            g.fill(x + KEY_X0 + 1, y + KEY_Y0 + 1, x + KEY_X1 - 1, y + KEY_Y1 - 1, KEY_SIDE);
            // On hover the key face and its label (see renderLabels) drop by one pixel, and the
            // face takes the pressed colour.
            int lift = hover ? 1 : 0;
            g.fill(x + KEY_X0 + 2, y + KEY_Y0 + 1 + lift, x + KEY_X1 - 2, y + KEY_Y1 - 3 + lift,
                    hover ? KEY_PRESSED : KEY);
            g.fill(x + KEY_X0 + 4, y + KEY_Y0 + 4 + lift, x + KEY_X0 + 7, y + KEY_Y0 + 7 + lift, BADGE);
        }

        for (Slot slot : menu.slots) {
            // Slots with index below 2 are skipped; every other slot gets an 18-pixel frame with a
            // shadow edge and a light edge around a flat 16x16 well.
            if (slot.index < 2) {
                continue;
            }
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, CASE_SHADOW);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 17, y + slot.y + 17, CASE_LIGHT);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFF8B8B8B);
        }
    }

    private void drawTapeDrive(GuiGraphics g, int x, int y, float partialTick) {
        int progress = menu.progress();
        boolean recording = progress > 0;
        // Tape fill fraction: progress over RECORD_TICKS while recording, 1 when the menu reports
        // justFinished, otherwise 0.
        float t = recording ? progress / (float) Vm3ControllerBlockEntity.RECORD_TICKS
                : menu.justFinished() ? 1 : 0;
        // Adds the fraction of a tick since the last containerTick so the spin stays smooth
        // between ticks; this uses the same 0.35 step and condition as containerTick.
        float angle = reelAngle + (recording && menu.powered() ? partialTick * 0.35f : 0);

        // Tape winds from the left reel onto the right one as recording progresses.
        reel(g, x + REEL_L, y + REEL_Y, 9 - 4 * t, angle);
        // Radii sum to 14 at any t: at t = 0 the left reel shows 9 and the right 5, and at t = 1
        // they are swapped. The right reel turns 1.3 times faster.
        reel(g, x + REEL_R, y + REEL_Y, 5 + 4 * t, angle * 1.3f);
        g.fill(x + REEL_L, y + REEL_Y + 10, x + REEL_R + 1, y + REEL_Y + 11, PHOSPHOR_DIM);

        // Tape head block centred between the reels at x = (96 + 134) / 2 = 115.
        int midX = (REEL_L + REEL_R) / 2;
        g.fill(x + midX - 3, y + REEL_Y + 9, x + midX + 4, y + REEL_Y + 13, PHOSPHOR);
        if (recording) {
            long time = Minecraft.getInstance().level != null
                    ? Minecraft.getInstance().level.getGameTime()
                    : 0L;
            // Five two-pixel dots scroll left of the drive over x 64..93 and five to the right
            // over 146..165, moving 2 pixels per game tick. For example, at time 10 and i = 0, (20
            // + 0) % 30 = 20 gives px = 84.
            for (int i = 0; i < 5; i++) {
                int px = 64 + (int) ((time * 2 + i * 6) % 30);
                g.fill(x + px, y + REEL_Y, x + px + 2, y + REEL_Y + 1, PHOSPHOR);
                int qx = 146 + (int) ((time * 2 + i * 6) % 20);
                g.fill(x + qx, y + REEL_Y, x + qx + 2, y + REEL_Y + 1, PHOSPHOR);
            }
        }
    }

    /**
     * Rasterises a 23x23 reel by distance from the centre: outer rim at (10, 11], wound tape at
     * (2.5, tapeRadius], hub at 2 or less. Pixels outside these bands are left unpainted. Three
     * spokes 120 degrees apart are then plotted from radius 3 to 9 over the top.
     */
    private static void reel(GuiGraphics g, int cx, int cy, float tapeRadius, float angle) {
        for (int dy = -11; dy <= 11; dy++) {
            for (int dx = -11; dx <= 11; dx++) {
                double d = Math.sqrt(dx * dx + dy * dy);
                int c = 0;
                if (d > 10 && d <= 11) {
                    c = PHOSPHOR;
                } else if (d > 2.5 && d <= tapeRadius) {
                    c = PHOSPHOR_FAINT;
                } else if (d <= 2) {
                    c = PHOSPHOR;
                }
                if (c != 0) {
                    g.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, c);
                }
            }
        }
        for (int s = 0; s < 3; s++) {
            double a = angle + s * Math.PI * 2 / 3;
            for (int r = 3; r <= 9; r++) {
                g.fill(cx + (int) Math.round(Math.cos(a) * r), cy + (int) Math.round(Math.sin(a) * r),
                        cx + (int) Math.round(Math.cos(a) * r) + 1, cy + (int) Math.round(Math.sin(a) * r) + 1,
                        PHOSPHOR_DIM);
            }
        }
    }

    /**
     * Smaller outline-only reel: rim at (6, 7] and hub within 1.5, all in the faint colour.
     */
    private static void ghostReel(GuiGraphics g, int cx, int cy) {
        for (int dy = -7; dy <= 7; dy++) {
            for (int dx = -7; dx <= 7; dx++) {
                double d = Math.sqrt(dx * dx + dy * dy);
                if ((d > 6 && d <= 7) || d <= 1.5) {
                    g.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, PHOSPHOR_FAINT);
                }
            }
        }
    }

    /**
     * Darkens a 20x20 area around an 18-pixel slot, then draws 4-pixel L-shaped corner marks in
     * place of a full border.
     */
    private static void slotBracket(GuiGraphics g, int sx, int sy) {
        int x0 = sx - 2;
        int y0 = sy - 2;
        int x1 = sx + 18;
        int y1 = sy + 18;
        g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, 0xFF0B1F0E);
        for (int[] c : new int[][] {{x0, y0, 1, 1}, {x1 - 4, y0, -1, 1}, {x0, y1 - 1, 1, -1},
                {x1 - 4, y1 - 1, -1, -1}}) {
            g.fill(c[0], c[1], c[0] + 4, c[1] + 1, PHOSPHOR_DIM);
        }
        g.fill(x0, y0, x0 + 1, y0 + 4, PHOSPHOR_DIM);
        g.fill(x1 - 1, y0, x1, y0 + 4, PHOSPHOR_DIM);
        g.fill(x0, y1 - 4, x0 + 1, y1, PHOSPHOR_DIM);
        g.fill(x1 - 1, y1 - 4, x1, y1, PHOSPHOR_DIM);
    }

    /**
     * Plots a 5x5 bitmap: each 'X' in a row string sets one pixel at (x + column, y + row).
     */
    private static void star(GuiGraphics g, int x, int y, int c) {
        String[] rows = {"..X..", "..X..", "XXXXX", ".XXX.", ".X.X."};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < 5; i++) {
                if (rows[r].charAt(i) == 'X') {
                    g.fill(x + i, y + r, x + i + 1, y + r + 1, c);
                }
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the GUI origin, because AbstractContainerScreen
        // translates the pose by leftPos and topPos before calling renderLabels.
        g.drawString(font, title, 24, 6, CASE_SHADOW, false);

        g.drawString(font, Component.translatable("gui.matrix.vm3.header"),
                CRT_X0 + 4, CRT_Y0 + 4, PHOSPHOR_DIM, false);
        // Both readings are divided by 1000 and shown to one decimal, so a power of 2500 reads
        // 2.5. The text is right-aligned to 4 pixels inside the screen edge and turns red when the
        // menu is unpowered.
        Component power = Component.translatable("gui.matrix.vm3.power",
                String.format("%.1f", menu.power() / 1000.0f), String.format("%.1f", menu.ratedPower() / 1000.0f));
        g.drawString(font, power, CRT_X1 - 4 - font.width(power), CRT_Y0 + 4,
                menu.powered() ? PHOSPHOR : 0xFFFF5040, false);

        g.drawString(font, Component.translatable("gui.matrix.vm3.object"), 38, 40, PHOSPHOR, false);
        Component carrier = Component.translatable("gui.matrix.vm3.carrier");
        // Right-aligned so the carrier label ends at x = 194 whatever its translated length.
        g.drawString(font, carrier, 188 - font.width(carrier) + 6, 40, PHOSPHOR, false);

        long time = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getGameTime()
                : 0L;
        ItemStack tape = menu.tape();
        Component status;
        int colour = PHOSPHOR;
        int progress = menu.progress();
        // Checks run in priority order, and the first match wins: a stalled recording beats
        // progress, a finished recording beats tape state, and a used tape is reported before a
        // missing object or tape.
        if (progress > 0 && !menu.powered()) {
            status = Component.translatable("gui.matrix.vm3.status.no_power");
            colour = 0xFFFF5040;
        } else if (progress > 0) {
            // Integer percentage; progress at half of RECORD_TICKS gives 50.
            int pct = progress * 100 / Vm3ControllerBlockEntity.RECORD_TICKS;
            status = Component.translatable("gui.matrix.vm3.status.recording", pct);
            int bx = CRT_X0 + 4;
            int by = CRT_Y0 + 62;
            int bw = (CRT_X1 - 4) - bx;
            // A 20-segment bar across bw = 216 - 14 = 202 pixels. Segment i lights when i < pct /
            // 5, so 37% lights segments 0..6. Each segment ends one pixel early, leaving a gap.
            for (int i = 0; i < 20; i++) {
                g.fill(bx + i * bw / 20, by, bx + (i + 1) * bw / 20 - 1, by + 4,
                        i < pct / 5 ? PHOSPHOR : PHOSPHOR_FAINT);
            }
        } else if (menu.justFinished() && !MagneticTapeItem.recorded(tape).isEmpty()) {
            status = Component.translatable("gui.matrix.vm3.status.done", MagneticTapeItem.recorded(tape).getHoverName());
        } else if (!tape.isEmpty() && !MagneticTapeItem.isBlank(tape)) {
            status = Component.translatable("gui.matrix.vm3.status.tape_used");
            colour = AMBER;
        } else if (menu.object().isEmpty()) {
            status = Component.translatable("gui.matrix.vm3.status.no_object");
            colour = AMBER;
        } else if (tape.isEmpty()) {
            status = Component.translatable("gui.matrix.vm3.status.no_tape");
            colour = AMBER;
        } else {
            status = Component.translatable("gui.matrix.vm3.status.ready");
        }
        int sx = CRT_X0 + 4;
        int sy = CRT_Y0 + 72;
        g.drawString(font, Component.literal("> ").append(status), sx, sy, colour, false);
        // Block cursor after the status text, shown for 8 game ticks and hidden for the next 8.
        if ((time / 8) % 2 == 0) {
            g.fill(sx + font.width(Component.literal("> ").append(status)) + 1, sy,
                    sx + font.width(Component.literal("> ").append(status)) + 6, sy + 8, colour);
        }

        if (menu.canRecord()) {
            Component key = Component.translatable("gui.matrix.vm3.record");
            int lift = inKey(mouseX, mouseY) ? 1 : 0;
            g.drawString(font, key, (KEY_X0 + KEY_X1) / 2 - font.width(key) / 2 + 3, KEY_Y0 + 4 + lift,
                    CASE_SHADOW, false);
        }
    }

    /**
     * Converts screen coordinates to GUI-relative ones and tests a half-open rectangle, so x =
     * KEY_X1 is outside.
     */
    private boolean inKey(double mouseX, double mouseY) {
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return mx >= KEY_X0 && mx < KEY_X1 && my >= KEY_Y0 && my < KEY_Y1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click on the visible key triggers recording. The click sound plays locally,
        // and the server is asked to act through the menu's button id. Returning true stops the
        // click from reaching slot handling.
        if (button == 0 && menu.canRecord() && inKey(mouseX, mouseY) && minecraft != null
                && minecraft.gameMode != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, Vm3Menu.BUTTON_RECORD);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}

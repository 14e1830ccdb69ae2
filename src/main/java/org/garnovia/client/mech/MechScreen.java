/*
 * Draws the mech's inventory screen as a CRT panel built from filled rectangles, with no texture.
 * renderBg paints the case, the screen, frames for the mech's and the player's slots, and two
 * segmented bars for battery charge and hull strength. renderLabels prints the section captions
 * and the numeric readouts in panel-local coordinates. Every value comes from menu.get(...) each
 * frame, and clicks are left to the default container handling.
 */
package org.garnovia.client.mech;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.garnovia.content.mech.MechMenu;

/**
 * Экран меха: груз, слоты рук, заряд батареи и прочность корпуса.
 */
public class MechScreen extends AbstractContainerScreen<MechMenu> {
    //  ━━ Палитра корпуса и CRT-экрана (0xFF… — полная непрозрачность) ━━
    private static final int W = 248, H = 232;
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
    //  ━━ Границы CRT-экрана и полос ━━
    private static final int CRT_X0 = 10, CRT_Y0 = 18;
    private static final int CRT_X1 = 238, CRT_Y1 = 140;
    /**
     * Horizontal span shared by both bars (216 px) and the left edge of the readout text.
     */
    private static final int BAR_X0 = 16, BAR_X1 = 232;

    /**
     * The 248x232 size lets AbstractContainerScreen centre the panel when computing
     * leftPos/topPos.
     */
    public MechScreen(MechMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        imageWidth = W;
        imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        super.render(g, mx, my, pt);
        // Draws the hovered slot's item tooltip after the screen so it appears on top.
        this.renderTooltip(g, mx, my);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        int x = leftPos, y = topPos;
        g.fill(x, y, x + W, y + H, CASE_SHADOW);
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, CASE);
        g.fill(x + 1, y + 1, x + W - 1, y + 2, CASE_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, CASE_LIGHT);
        g.fill(x + 1, y + H - 2, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + W - 2, y + 1, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + 8, y + 4, x + 20, y + 15, BADGE);
        // Badge star as a 5x5 bitmap: each 'X' becomes a 1 px fill at offset (11 + i, 7 + r) from
        // the panel corner.
        String[] star = {"..X..", "..X..", "XXXXX", ".XXX.", ".X.X."};
        for (int r = 0; r < 5; r++) {
            for (int i = 0; i < 5; i++) {
                if (star[r].charAt(i) == 'X') {
                    g.fill(x + 11 + i, y + 7 + r, x + 12 + i, y + 8 + r, BADGE_TEXT);
                }
            }
        }
        // A 1 px dark ring, then a 2 px bezel, then the screen; scanlines cover every other row.
        g.fill(x + CRT_X0 - 3, y + CRT_Y0 - 3, x + CRT_X1 + 3, y + CRT_Y1 + 3,
                CASE_DARK);
        g.fill(x + CRT_X0 - 2, y + CRT_Y0 - 2, x + CRT_X1 + 2, y + CRT_Y1 + 2,
                BEZEL);
        g.fill(x + CRT_X0, y + CRT_Y0, x + CRT_X1, y + CRT_Y1, CRT);
        for (int sy = CRT_Y0; sy < CRT_Y1; sy += 2) {
            g.fill(x + CRT_X0, y + sy, x + CRT_X1, y + sy + 1, SCANLINE);
        }
        //  ━━ Слоты: у меха — тёмная врезка с люминофорной рамкой,
        //     у игрока — светлая врезная рамка ━━
        for (Slot slot : menu.slots) {
            // Slot indices below 20 are drawn as the mech's dark phosphor-framed slots, and all
            // higher indices as player slots.
            if (slot.index < 20) {
                g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17,
                        y + slot.y + 17, PHOSPHOR_DIM);
                g.fill(x + slot.x, y + slot.y, x + slot.x + 16,
                        y + slot.y + 16, 0xFF0B1F0E);
            } else {
                g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17,
                        y + slot.y + 17, CASE_SHADOW);
                g.fill(x + slot.x, y + slot.y, x + slot.x + 17,
                        y + slot.y + 17, CASE_LIGHT);
                g.fill(x + slot.x, y + slot.y, x + slot.x + 16,
                        y + slot.y + 16, 0xFF8B8B8B);
            }
        }
        //  ━━ Сегментированные полосы заряда батареи и прочности корпуса ━━
        bar(g, x, y + 92, menu.get(MechMenu.D_ENERGY), menu.get(MechMenu.D_CAPACITY), true);
        // Both bars go through bar(), which clamps and colours them by fraction.
        bar(g, x, y + 118, menu.get(MechMenu.D_HEALTH), menu.get(MechMenu.D_MAX_HEALTH), false);
    }

    private void bar(GuiGraphics g, int x, int y, int value, int max,
            boolean battery) {
        // A max of 0 or less yields an empty bar, and values above max are clamped to full. For
        // example, 25 of 100 gives 0.25, which is amber (between 0.1 and 0.3) with round(0.25 *
        // 36) = 9 lit segments.
        float f = max <= 0 ? 0 : Math.min(1f, value / (float) max);
        int colour = f < 0.1f ? RED : f < 0.3f ? AMBER : PHOSPHOR;
        int segs = 36;
        int filled = Math.round(f * segs);
        for (int i = 0; i < segs; i++) {
            // 216 px over 36 segments gives 6 px each, with a 1 px gap left by the -1.
            int x0 = x + BAR_X0 + i * (BAR_X1 - BAR_X0) / segs;
            int x1 = x + BAR_X0 + (i + 1) * (BAR_X1 - BAR_X0) / segs - 1;
            g.fill(x0, y, x1, y + 6, i < filled ? colour : PHOSPHOR_FAINT);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, title, 24, 6, CASE_SHADOW, false);
        g.drawString(font, Component.translatable("gui.matrix.mech.cargo"),
                44, 23, PHOSPHOR, false);
        g.drawString(font, Component.translatable("gui.matrix.mech.arm_right"),
                14, 32, PHOSPHOR_DIM, false);
        Component l = Component.translatable("gui.matrix.mech.arm_left");
        // The left-arm caption is right-aligned to end 16 px before the panel edge.
        g.drawString(font, l, W - 16 - font.width(l), 32, PHOSPHOR_DIM, false);
        // cap is at least 1 so the percent division works. e * 10 < cap means below 10%; for
        // example, 9 of 100 gives 90 < 100, which is red, with an integer percent of 9.
        int e = menu.get(MechMenu.D_ENERGY), cap = Math.max(1, menu.get(MechMenu.D_CAPACITY));
        g.drawString(font, Component.translatable("gui.matrix.mech.battery",
                e, cap, e * 100 / cap), BAR_X0, 82,
                e * 10 < cap ? RED : PHOSPHOR, false);
        g.drawString(font, Component.translatable("gui.matrix.mech.hull",
                menu.get(MechMenu.D_HEALTH), menu.get(MechMenu.D_MAX_HEALTH)), BAR_X0, 108, PHOSPHOR, false);
        g.drawString(font, Component.translatable("gui.matrix.mech.controls"),
                BAR_X0, 128, PHOSPHOR_DIM, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing keeps a singleplayer world ticking while the screen is open.
        return false;
    }
}

/*
 * Draws the mech assembly rack screen entirely from filled rectangles and text over the container
 * menu. renderBg paints the panel in absolute coordinates: the case, the CRT, the part sockets
 * with their links, the progress and battery bars, and two keys. renderLabels then draws text in
 * panel-local coordinates. Every live value is read each frame from menu.get(...) data indices and
 * menu.part(i), so the screen keeps no state of its own. Progress and battery charge are treated
 * as thousandths (0–1000). inKey hit-tests the keys for drawing and for mouseClicked, and a left
 * click on a key sends its index to the menu as a button id.
 */
package org.garnovia.client.mech;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.garnovia.content.rack.MechRackBlockEntity;
import org.garnovia.content.rack.MechRackMenu;

/**
 * Экран стойки сборки меха: 7 гнёзд деталей, состояние сборки и стыковки,
 * заряд батареи, мощность и кнопки сборки/отстыковки.
 */
public class MechRackScreen extends AbstractContainerScreen<MechRackMenu> {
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
    /**
     * Black at alpha 0x40 (about a quarter opacity), so the scanlines darken the phosphor
     * background without hiding it.
     */
    private static final int SCANLINE = 0x40000000;
    private static final int PHOSPHOR = 0xFF6CFF6C;
    private static final int PHOSPHOR_DIM = 0xFF2E7A35;
    private static final int PHOSPHOR_FAINT = 0xFF14361A;
    private static final int AMBER = 0xFFFFB030;
    private static final int RED = 0xFFFF5040;
    //  ━━ Цвета клавиш ━━
    private static final int KEY = 0xFFE8E0CC;
    private static final int KEY_SIDE = 0xFFA79E88;
    private static final int KEY_DOWN = 0xFFC2B99F;
    // границы CRT-экрана
    private static final int CRT_X0 = 10, CRT_Y0 = 18;
    private static final int CRT_X1 = 238, CRT_Y1 = 122;
    /**
     * The progress bar and the divider line also start from this column, and the progress bar
     * spans 120 px to the right of it.
     */
    private static final int INFO_X = 112;  // правая текстовая колонка
    /**
     * Right edge of the battery bar, so the bar is BAR_X1 - INFO_X = 120 px wide, the same width
     * as the progress bar.
     */
    private static final int BAR_X1 = 232;
    /**
     * KEY_Y0..KEY_Y1 is a half-open vertical range shared by the key fills and inKey.
     */
    private static final int KEY_Y0 = 127;
    private static final int KEY_Y1 = 143;  // ряд клавиш под экраном
    /**
     * Each entry is a half-open [left, right) x range relative to leftPos. The array index is the
     * button id that mouseClicked sends, and it must match the order of the caption keys in
     * renderLabels.
     */
    private static final int[][] KEYS = {
        {34, 120},   // сборка
        {128, 214}   // отстыковка
    };
    // названия гнёзд для подсказок, по индексу гнезда
    private static final String[] PART_NAMES = {
        "gui.matrix.mech_rack.part.hull", "gui.matrix.mech_rack.part.cockpit",
        "gui.matrix.mech_rack.part.battery",
        "gui.matrix.mech_rack.part.arm", "gui.matrix.mech_rack.part.arm",
        "gui.matrix.mech_rack.part.leg", "gui.matrix.mech_rack.part.leg"
    };

    /**
     * AbstractContainerScreen centres the panel from imageWidth/imageHeight when it computes
     * leftPos/topPos, so both are set to the 248x232 case size.
     */
    public MechRackScreen(MechRackMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        imageWidth = W;
        imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws the background, the slots and the labels, and renderTooltip adds the
        // usual item tooltip for the hovered slot. The part-name tooltip below is drawn afterwards
        // so it appears on top.
        super.render(g, mx, my, pt);
        this.renderTooltip(g, mx, my);
        // подсказка по пустому гнезду, когда в руке ничего нет
        int lx = mx - leftPos, ly = my - topPos;
        // Converts the mouse to panel-local coordinates and tests the 16x16 area at PART_POS[i];
        // for example, a socket at (40, 30) reacts to local x 40..55 but not 56. The tooltip
        // appears only when the socket is empty and nothing is carried, so it never competes with
        // an item tooltip. PART_NAMES is indexed by i and must have at least SLOTS entries.
        for (int i = 0; i < MechRackBlockEntity.SLOTS; i++) {
            int[] p = MechRackMenu.PART_POS[i];
            if (menu.part(i).isEmpty() && menu.getCarried().isEmpty()
                    && lx >= p[0] && lx < p[0] + 16
                    && ly >= p[1] && ly < p[1] + 16) {
                g.renderTooltip(font, Component.translatable(PART_NAMES[i]),
                        mx, my);
            }
        }
    }

    /**
     * Client game time in ticks, used for blinking. With no level it returns 0, and then (0 / 5) %
     * 2 == 0 holds, so blinking elements stay fixed in their "on" phase.
     */
    private long time() {
        return Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getGameTime() : 0L;
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        // Everything here is offset by leftPos/topPos, unlike renderLabels, which draws in
        // panel-local coordinates.
        int x = leftPos, y = topPos;
        //  ━━ Корпус ━━
        g.fill(x, y, x + W, y + H, CASE_SHADOW);
        // Bevel: the shadow fill leaves a 1 px dark outline, then a light strip along the top and
        // left edges and a dark strip along the bottom and right make the case look raised.
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, CASE);
        g.fill(x + 1, y + 1, x + W - 1, y + 2, CASE_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, CASE_LIGHT);
        g.fill(x + 1, y + H - 2, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + W - 2, y + 1, x + W - 1, y + H - 1, CASE_DARK);
        // бэдж со звездой
        g.fill(x + 8, y + 4, x + 20, y + 15, BADGE);
        star(g, x + 11, y + 7, BADGE_TEXT);
        // 6 решёток вентиляции
        for (int i = 0; i < 6; i++) {
            // Each vent is 3 px wide and repeats every 6 px starting at W - 48 = 200, so they
            // cover x 200..233.
            g.fill(x + W - 48 + i * 6, y + 5, x + W - 45 + i * 6, y + 14,
                    CASE_DARK);
        }
        //  ━━ CRT: рамка, экран и строки развёртки ━━
        g.fill(x + CRT_X0 - 3, y + CRT_Y0 - 3, x + CRT_X1 + 3, y + CRT_Y1 + 3,
                CASE_DARK);
        // Each fill is inset 1 px from the previous one, leaving a 1 px CASE_DARK ring outside a 2
        // px bezel ring around the screen.
        g.fill(x + CRT_X0 - 2, y + CRT_Y0 - 2, x + CRT_X1 + 2, y + CRT_Y1 + 2,
                BEZEL);
        g.fill(x + CRT_X0, y + CRT_Y0, x + CRT_X1, y + CRT_Y1, CRT);
        // Every other row from CRT_Y0 gets a 1 px translucent line drawn over the CRT fill.
        for (int sy = CRT_Y0; sy < CRT_Y1; sy += 2) {
            g.fill(x + CRT_X0, y + sy, x + CRT_X1, y + sy + 1, SCANLINE);
        }
        //  ━━ Связи между гнёздами ━━
        int[][] pp = MechRackMenu.PART_POS;
        // link draws horizontally from the first socket, then vertically at the second socket's x,
        // so argument order decides where the corner falls. The hull (pp[0]) and the battery
        // (pp[2]) act as hubs.
        link(g, x, y, pp[1], pp[0]);   // кабина – корпус
        link(g, x, y, pp[0], pp[2]);   // корпус – батарея
        link(g, x, y, pp[0], pp[3]);   // корпус – рука
        link(g, x, y, pp[0], pp[4]);   // корпус – рука
        link(g, x, y, pp[2], pp[5]);   // батарея – нога
        link(g, x, y, pp[2], pp[6]);   // батарея – нога
        // разделитель левой и правой колонок
        g.fill(x + INFO_X - 6, y + CRT_Y0 + 4, x + INFO_X - 5, y + CRT_Y1 - 4,
                PHOSPHOR_FAINT);
        //  ━━ Гнёзда деталей: тусклая скобка — пусто, яркая — деталь стоит ━━
        for (int i = 0; i < MechRackBlockEntity.SLOTS; i++) {
            // Socket brackets are drawn after the links so the dark socket backing covers the line
            // ends.
            slotBracket(g, x + pp[i][0], y + pp[i][1],
                    !menu.part(i).isEmpty());
        }
        // полоса прогресса сборки
        int state = menu.get(MechRackBlockEntity.D_STATE);
        // Progress as a 0–1 fraction; for example, 500 gives 0.5, and filled = round(0.5 * 24) =
        // 12 segments.
        float frac = menu.get(MechRackBlockEntity.D_PROGRESS) / 1000f;
        int segs = 24;
        int filled = Math.round(frac * segs);
        int barY = 70;
        for (int i = 0; i < segs; i++) {
            // Integer division spreads 120 px over 24 segments, 5 px each, and the -1 leaves a 1
            // px gap: segment 0 spans INFO_X..INFO_X+4, and segment 1 starts at INFO_X+5.
            int sx0 = x + INFO_X + i * 120 / segs;
            int sx1 = x + INFO_X + (i + 1) * 120 / segs - 1;
            // Filled segments are bright and the rest faint. While assembling, the first unfilled
            // segment (index == filled) alternates dim and faint every 5 ticks; at tick 12, 12 / 5
            // = 2 is even, so it is dim.
            int c = i < filled ? PHOSPHOR : (state == MechRackBlockEntity.STATE_ASSEMBLING && i == filled
                    && (time() / 5) % 2 == 0)
                    ? PHOSPHOR_DIM : PHOSPHOR_FAINT;
            g.fill(sx0, y + barY, sx1, y + barY + 5, c);
        }
        // заряд батареи
        if (menu.get(MechRackBlockEntity.D_HAS_MECH) == 1 && state != MechRackBlockEntity.STATE_ASSEMBLING) {
            // Charge fraction; for example, energy 100 gives 0.1, which fills round(120 * 0.1) =
            // 12 px and turns amber because it is below 0.15.
            float bat = menu.get(MechRackBlockEntity.D_MECH_ENERGY) / 1000f;
            int bx0 = x + INFO_X, bx1 = x + BAR_X1, by = y + 92;
            g.fill(bx0, by, bx1, by + 5, PHOSPHOR_FAINT);
            g.fill(bx0, by, bx0 + Math.round((bx1 - bx0) * bat), by + 5,
                    bat < 0.15f ? AMBER : PHOSPHOR);
        }
        //  ━━ Клавиши сборки и отстыковки ━━
        for (int k = 0; k < 2; k++) {
            int[] key = KEYS[k];
            // Key 0 is enabled only when D_CAN_ASSEMBLE equals CAN_ASSEMBLE, and key 1 only while
            // docked. renderLabels repeats the same test so the caption tracks the key face.
            boolean enabled = k == 0 ? menu.get(MechRackBlockEntity.D_CAN_ASSEMBLE) == MechRackBlockEntity.CAN_ASSEMBLE : state == MechRackBlockEntity.STATE_DOCKED;
            // A 1 px press offset applies only when the key is hovered and enabled; it shifts the
            // face and the lamp here and the caption in renderLabels.
            int down = inKey(k, mx, my) && enabled ? 1 : 0;
            g.fill(x + key[0], y + KEY_Y0, x + key[1], y + KEY_Y1,
                    CASE_SHADOW);
            g.fill(x + key[0] + 1, y + KEY_Y0 + 1, x + key[1] - 1,
                    y + KEY_Y1 - 1, KEY_SIDE);
            // The face stops 2 px short of the bottom, so the KEY_SIDE strip below it reads as key
            // depth. The undock key uses red tones and the assemble key uses case tones, each
            // dimmer when disabled.
            g.fill(x + key[0] + 2, y + KEY_Y0 + 1 + down,
                    x + key[1] - 2, y + KEY_Y1 - 3 + down,
                    k == 1 ? (enabled ? 0xFFC4443A : 0xFF8E5A52) :
                        (enabled ? KEY : KEY_DOWN));
            int lamp = enabled ? (k == 1 ? AMBER : PHOSPHOR)
                    : 0xFF4A463C;
            g.fill(x + key[0] + 4, y + KEY_Y0 + 4 + down,
                    x + key[0] + 7, y + KEY_Y0 + 7 + down, lamp);
        }
        //  ━━ Слоты инвентаря игрока: врезная рамка
        for (Slot slot : menu.slots) {
            // Slots with an index below SLOTS are treated as part sockets, which already got
            // brackets. Only the remaining player-inventory slots get the recessed light frame.
            if (slot.index >= MechRackBlockEntity.SLOTS) {
                g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17,
                        y + slot.y + 17, CASE_SHADOW);
                g.fill(x + slot.x, y + slot.y, x + slot.x + 17,
                        y + slot.y + 17, CASE_LIGHT);
                g.fill(x + slot.x, y + slot.y, x + slot.x + 16,
                        y + slot.y + 16, 0xFF8B8B8B);
            }
        }
    }

    /** Связь двух гнёзд уголком: по горизонтали от a, затем по вертикали к b. */
    private static void link(GuiGraphics g, int x, int y, int[] a, int[] b) {
        // Adding 8 moves from a socket's top-left corner to the centre of its 16 px square.
        int ax = x + a[0] + 8, ay = y + a[1] + 8;
        int bx = x + b[0] + 8, by = y + b[1] + 8;
        // min/max lets the line run in either direction, and +1 includes the end pixel. The
        // horizontal stroke lies at a's y and the vertical at b's x, so they meet at (bx, ay).
        g.fill(Math.min(ax, bx), ay, Math.max(ax, bx) + 1, ay + 1,
                PHOSPHOR_DIM);
        g.fill(bx, Math.min(ay, by), bx + 1, Math.max(ay, by) + 1,
                PHOSPHOR_DIM);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(font, title, 24, 6, CASE_SHADOW, false);
        int state = menu.get(MechRackBlockEntity.D_STATE);
        int y = 24;
        //  ━━ Левая колонка: заголовок гнёзд ━━
        g.drawString(font, Component.translatable("gui.matrix.mech_rack.parts"),
                16, y, PHOSPHOR_DIM, false);
        // Any value outside the four listed states, including STATE_IDLE, shows as "free".
        Component st = switch (state) {
            case MechRackBlockEntity.STATE_ASSEMBLING -> Component.translatable("gui.matrix.mech_rack.state.assembling");
            case MechRackBlockEntity.STATE_DOCKING -> Component.translatable("gui.matrix.mech_rack.state.docking");
            case MechRackBlockEntity.STATE_DOCKED -> Component.translatable("gui.matrix.mech_rack.state.docked");
            case MechRackBlockEntity.STATE_UNDOCKING -> Component.translatable("gui.matrix.mech_rack.state.undocking");
            default -> Component.translatable("gui.matrix.mech_rack.state.free");
        };
        //  ━━ Правая колонка: состояние, в свободном состоянии — причина,
        //     по которой сборка недоступна ━━
        int col = state >= MechRackBlockEntity.STATE_ASSEMBLING && state <= MechRackBlockEntity.STATE_UNDOCKING ? PHOSPHOR : PHOSPHOR_DIM;
        g.drawString(font, Component.translatable("gui.matrix.mech_rack.state"),
                INFO_X, y, PHOSPHOR_DIM, false);
        // Bright only for states from STATE_ASSEMBLING through STATE_UNDOCKING, which assumes
        // those constants are numerically contiguous.
        g.drawString(font, st, INFO_X, y + 11, col, false);
        if (state == MechRackBlockEntity.STATE_IDLE) {
            int why = menu.get(MechRackBlockEntity.D_CAN_ASSEMBLE);
            // Maps the D_CAN_ASSEMBLE code to a translation-key suffix; any unrecognised code
            // shows as "busy".
            String key = switch (why) {
                case MechRackBlockEntity.CAN_ASSEMBLE -> "ready";
                case MechRackBlockEntity.NEED_PARTS -> "need_parts";
                case MechRackBlockEntity.PAD_OCCUPIED -> "pad_occupied";
                case MechRackBlockEntity.NEED_POWER -> "need_power";
                default -> "busy";
            };
            Component hint = Component.translatable("gui.matrix.mech_rack." + key);
            // Wraps at 120 px to match the bar width. The text is green when ready and amber for
            // every blocking reason.
            g.drawWordWrap(font, hint, INFO_X, y + 26, 120,
                    why == MechRackBlockEntity.CAN_ASSEMBLE ? PHOSPHOR : AMBER);
        }
        // Thousandths divided by 10 give a whole percent that truncates, so 999 shows as 99.
        g.drawString(font, Component.translatable("gui.matrix.mech_rack.progress",
                menu.get(MechRackBlockEntity.D_PROGRESS) / 10), INFO_X, 60,
                state == MechRackBlockEntity.STATE_ASSEMBLING ? PHOSPHOR : PHOSPHOR_DIM, false);
        if (menu.get(MechRackBlockEntity.D_HAS_MECH) == 1 && state != MechRackBlockEntity.STATE_ASSEMBLING) {
            g.drawString(font, Component.translatable("gui.matrix.mech_rack.battery",
                    menu.get(MechRackBlockEntity.D_MECH_ENERGY) / 10), INFO_X, 82, PHOSPHOR, false);
        }
        // Both values are scaled by 10 and then shown divided by 1000 with one decimal; for
        // example, D_POWER 250 becomes 2500 and shows as "2.5". rated is at least 1, and power
        // below 10% of rated is drawn red.
        int power = menu.get(MechRackBlockEntity.D_POWER) * 10, rated = Math.max(1, menu.get(MechRackBlockEntity.D_RATED) * 10);
        Component pw = Component.translatable("gui.matrix.mrs4.power",
                String.format("%.1f", power / 1000f),
                String.format("%.1f", rated / 1000f));
        // Right-aligned so the text ends at x = 234, whatever its width.
        g.drawString(font, pw, 234 - font.width(pw), 109,
                power >= rated * 0.1f ? PHOSPHOR : RED, false);
        // мигающий курсор
        if ((time() / 8) % 2 == 0) {
            // The cursor block toggles every 8 ticks.
            g.fill(INFO_X, 109, INFO_X + 5, 117, PHOSPHOR_DIM);
        }
        //  ━━ Подписи клавиш ━━
        String[] keys = {"gui.matrix.mech_rack.key.assemble",
            "gui.matrix.mech_rack.key.undock"};
        for (int k = 0; k < 2; k++) {
            boolean enabled = k == 0 ? menu.get(MechRackBlockEntity.D_CAN_ASSEMBLE) == MechRackBlockEntity.CAN_ASSEMBLE : state == MechRackBlockEntity.STATE_DOCKED;
            int down = inKey(k, mx, my) && enabled ? 1 : 0;
            Component cap = Component.translatable(keys[k]);
            // Centred on the key, shifted 3 px right away from the lamp at the key's left end. y =
            // 131 is KEY_Y0 + 4 and drops 1 px when pressed. The text is light on the red undock
            // key and dark on the assemble key.
            g.drawString(font, cap,
                    (KEYS[k][0] + KEYS[k][1]) / 2 - font.width(cap) / 2 + 3,
                    131 + down, k == 1 ? 0xFFF4E6CC : CASE_SHADOW, false);
        }
    }

    /**
     * Takes absolute mouse coordinates and uses half-open ranges, so x = KEYS[k][1] is already
     * outside the key.
     */
    private boolean inKey(int k, double mx, double my) {
        double lx = mx - leftPos, ly = my - topPos;
        return lx >= KEYS[k][0] && lx < KEYS[k][1]
                && ly >= KEY_Y0 && ly < KEY_Y1;
    }

    @Override
    public boolean isPauseScreen() {
        // Not pausing keeps a singleplayer world ticking while the screen is open, so progress and
        // charge keep updating.
        return false;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button reacts. Returning true stops slot handling for that click. The
        // enabled state used for drawing is not checked here, so the menu receives the button id
        // either way.
        if (button == 0 && minecraft != null && minecraft.gameMode != null) {
            for (int k = 0; k < 2; k++) {
                if (inKey(k, mx, my)) {
                    minecraft.getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    // The key index reaches the menu's clickMenuButton on the server as the button
                    // id (0 assemble, 1 undock).
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, k);
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    /** Тёмная подложка гнезда и уголковая скобка: тусклая — пусто, яркая — деталь стоит. */
    private static void slotBracket(GuiGraphics g, int sx, int sy,
            boolean filled) {
        // The bracket box is 18x18 around the 16x16 slot, and the dark backing is inset 1 px
        // inside it.
        int x0 = sx - 1, y0 = sy - 1, x1 = sx + 17, y1 = sy + 17;
        int c = filled ? PHOSPHOR : PHOSPHOR_DIM;
        g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, 0xFF0B1F0E);
        // Eight 3 px strokes, one horizontal and one vertical per corner, form the four corner Ls.
        g.fill(x0, y0, x0 + 3, y0 + 1, c);
        g.fill(x1 - 3, y0, x1, y0 + 1, c);
        g.fill(x0, y1 - 1, x0 + 3, y1, c);
        g.fill(x1 - 3, y1 - 1, x1, y1, c);
        g.fill(x0, y0, x0 + 1, y0 + 3, c);
        g.fill(x1 - 1, y0, x1, y0 + 3, c);
        g.fill(x0, y1 - 3, x0 + 1, y1, c);
        g.fill(x1 - 1, y1 - 3, x1, y1, c);
    }

    private static void star(GuiGraphics g, int x, int y, int c) {
        // 5x5 bitmap: each 'X' at row r and column i becomes a 1 px fill at (x + i, y + r).
        String[] rows = {"..X..", "..X..", "XXXXX", ".XXX.", ".X.X."};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < 5; i++) {
                if (rows[r].charAt(i) == 'X') {
                    g.fill(x + i, y + r, x + i + 1, y + r + 1, c);
                }
            }
        }
    }
}

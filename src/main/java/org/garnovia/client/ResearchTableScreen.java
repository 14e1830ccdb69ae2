/*
 * Draws the research table's container screen and turns its clicks and key presses into button ids
 * for the menu. renderBg paints the case, the CRT, the board cells coloured from the block
 * entity's feedback, the key pad and the slot wells. renderLabels draws the base letters, the
 * analysis panel, the legend, the status line and the key captions. Both methods fetch the block
 * entity through the menu on every frame, so no game state is cached here. Clicks inside a key
 * span, and the A, T, G, C, Backspace and Enter keys, all go through press, which plays a click
 * and sends the key index 0–5 to the server; keys 0–4 only go through while an analysis is
 * running.
 */
package org.garnovia.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.garnovia.content.research.ResearchTableBlockEntity;
import org.garnovia.content.research.ResearchTableMenu;

/**
 * Research table GUI: a CRT-style screen with the gene board, an analysis
 * panel and three sample brackets, above a six-key pad.
 */
public class ResearchTableScreen extends AbstractContainerScreen<ResearchTableMenu> {

    // palette
    private static final int W = 248;
    /**
     * The constructor copies W and H into imageWidth and imageHeight, so leftPos and topPos place
     * a rectangle of this size, and every offset below is measured from its top-left corner.
     */
    private static final int H = 232;
    private static final int CASE = 0xFFC9BFA6;          // case panel
    private static final int CASE_LIGHT = 0xFFE4DCC6;    // panel bevel / slot edge
    private static final int CASE_DARK = 0xFF8F8670;     // dark bevel edge
    private static final int CASE_SHADOW = 0xFF5E584A;   // outlines, recessed wells
    private static final int BADGE = 0xFF9C2F27;         // badge
    private static final int BADGE_TEXT = 0xFFF0E2C4;    // badge star
    private static final int BEZEL = 0xFF2B2A26;         // screen bezel
    private static final int CRT = 0xFF061208;           // CRT black
    /**
     * Its alpha of 0x40 makes each scanline a translucent darkening over the CRT black rather than
     * an opaque stripe.
     */
    private static final int SCANLINE = 0x40000000;
    private static final int PHOSPHOR = 0xFF6CFF6C;      // CRT green
    private static final int PHOSPHOR_DIM = 0xFF2E7A35;
    private static final int PHOSPHOR_FAINT = 0xFF14361A;
    private static final int AMBER = 0xFFFFB030;
    private static final int RED = 0xFFFF5040;
    /**
     * renderBg picks these fills from the feedback characters 'G' and 'Y' and uses CELL_ABSENT for
     * any other character; the legend reuses the same three colours.
     */
    private static final int CELL_EXACT = 0xFF2F9E44;
    private static final int CELL_PRESENT = 0xFFC99A1E;
    private static final int CELL_ABSENT = 0xFF3A3A3A;
    private static final int KEY = 0xFFE8E0CC;           // A/T/G/C faces
    private static final int KEY_SIDE = 0xFFA79E88;

    // layout
    private static final int CRT_X0 = 10, CRT_Y0 = 18, CRT_X1 = 238, CRT_Y1 = 122;
    /**
     * Top-left corner of board cell (0, 0); cell (r, c) starts at BOARD_X + c * CELL, BOARD_Y + r
     * * CELL from the GUI origin.
     */
    private static final int BOARD_X = 60, BOARD_Y = 22;
    /** Pixel step of one board cell. */
    private static final int CELL = 11;
    private static final int PANEL_X = 154;   // analysis panel column
    /**
     * Keys span y 127 up to 143 exclusive, 16 px tall; inKey tests the same half-open range.
     */
    private static final int KEY_Y0 = 127, KEY_Y1 = 143;

    /** Key button spans (x0, x1) relative to the GUI: A T G C, erase, analyse. */
    private static final int[][] KEYS = {
            {14, 40}, {44, 70}, {74, 100}, {104, 130}, {136, 168}, {174, 234}};

    public ResearchTableScreen(ResearchTableMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = H;
    }

    /**
     * Returns null when there is no client or player, so every caller must check for null before
     * use.
     */
    private ResearchTableBlockEntity table() {
        return minecraft != null && minecraft.player != null
                ? menu.table(minecraft.player) : null;
    }

    /**
     * Returns 0 when no level is loaded; since 0 / 8 % 2 == 0, the blinking carets then stay lit
     * rather than blink.
     */
    private long time() {
        return Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getGameTime() : 0L;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and labels first, so the tooltip drawn
        // afterwards sits on top of them.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // renderBg works in absolute screen pixels, so every fill adds x and y; renderLabels, by
        // contrast, gets coordinates already shifted to the GUI origin.
        int x = leftPos, y = topPos;
        // case panel: shadow edge + panel + highlight bevel
        g.fill(x, y, x + W, y + H, CASE_SHADOW);
        // Insetting by one pixel leaves a 1 px CASE_SHADOW outline; the next four fills add a
        // light top and left edge and a dark bottom and right edge for the bevel.
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, CASE);
        g.fill(x + 1, y + 1, x + W - 1, y + 2, CASE_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, CASE_LIGHT);
        g.fill(x + 1, y + H - 2, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + W - 2, y + 1, x + W - 1, y + H - 1, CASE_DARK);

        // badge
        g.fill(x + 8, y + 4, x + 20, y + 15, BADGE);
        // The 5×5 star at (11, 7) covers x 11–15 and y 7–11, inside the badge's x 8–20 by y 4–15.
        star(g, x + 11, y + 7, BADGE_TEXT);

        // CRT screen: bezel frame, black, scanlines
        g.fill(x + CRT_X0 - 3, y + CRT_Y0 - 3, x + CRT_X1 + 3, y + CRT_Y1 + 3, CASE_DARK);
        g.fill(x + CRT_X0 - 2, y + CRT_Y0 - 2, x + CRT_X1 + 2, y + CRT_Y1 + 2, BEZEL);
        g.fill(x + CRT_X0, y + CRT_Y0, x + CRT_X1, y + CRT_Y1, CRT);
        // With CRT_Y0 = 18 and CRT_Y1 = 122 this darkens rows 18, 20, …, 120: 52 scanlines.
        for (int sy = CRT_Y0; sy < CRT_Y1; sy += 2) {
            g.fill(x + CRT_X0, y + sy, x + CRT_X1, y + sy + 1, SCANLINE);
        }
        // board/panel divider on the screen
        g.fill(x + PANEL_X - 4, y + CRT_Y0 + 3, x + PANEL_X - 3, y + CRT_Y1 - 16, PHOSPHOR_FAINT);
        // socket column divider, then sample / reagent / output brackets
        g.fill(x + BOARD_X - 6, y + CRT_Y0 + 3, x + BOARD_X - 5, y + CRT_Y1 - 16, PHOSPHOR_FAINT);
        // The three brackets sit just below the sample, reagent and output labels that
        // renderLabels draws at y 21, 51 and 87.
        bracket(g, x + 16, y + 30);
        bracket(g, x + 16, y + 60);
        bracket(g, x + 16, y + 96);

        ResearchTableBlockEntity t = table();
        // A length of 0 skips the board entirely, and renderLabels shows the idle hint in its
        // place.
        if (t != null && t.length() > 0) {
            List<String> guesses = t.guesses();
            List<String> answers = t.answers();
            int len = t.length();
            // board: closed rows, live row (caret cell), open rows below
            for (int r = 0; r < t.attempts(); r++) {
                int ry = y + BOARD_Y + r * CELL;
                for (int c = 0; c < len; c++) {
                    int cx = x + BOARD_X + c * CELL;
                    int fill;
                    if (r < guesses.size()) {
                        // Each answer string holds one feedback character per column, e.g. "GYx"
                        // gives green, amber and grey cells.
                        char feedback = answers.get(r).charAt(c);
                        fill = feedback == 'G' ? CELL_EXACT
                                : feedback == 'Y' ? CELL_PRESENT : CELL_ABSENT;
                    } else if (r == guesses.size()) {
                        // In the live row, a mask character other than '?' marks a locked base,
                        // which is drawn brighter than an open cell.
                        boolean locked = t.mask().charAt(c) != '?';
                        fill = locked ? 0xFF1E5A2A : 0xFF0E2A14;
                        // The underline caret sits under the first '?' of the input, e.g. column 2
                        // for "AT??"; it only shows when that column is open and blinks every 8
                        // game ticks.
                        if (!locked && t.input().indexOf('?') == c && time() / 8 % 2 == 0) {
                            g.fill(cx + 2, ry + CELL - 4, cx + CELL - 3, ry + CELL - 3, PHOSPHOR);
                        }
                    } else {
                        fill = PHOSPHOR_FAINT;
                    }
                    g.fill(cx, ry, cx + CELL - 1, ry + CELL - 1, fill);
                }
            }
        }

        boolean analysing = t != null && t.isAnalysing();

        // key pad: A T G C, erase, analyse
        for (int k = 0; k < KEYS.length; k++) {
            int[] key = KEYS[k];
            // Key 5 is always enabled; the other keys need an analysis to be running, which
            // matches the guard in press.
            boolean enabled = k == 5 || analysing;
            // A pressed face is drawn one pixel lower; only enabled keys show this.
            boolean pressed = inKey(k, mouseX, mouseY) && enabled;
            g.fill(x + key[0], y + KEY_Y0, x + key[1], y + KEY_Y1, CASE_SHADOW);
            g.fill(x + key[0] + 1, y + KEY_Y0 + 1, x + key[1] - 1, y + KEY_Y1 - 1, KEY_SIDE);
            // Disabled keys take the grey face instead; key 5 never does, because it is always
            // enabled.
            int face = k == 5 ? 0xFFC4443A : k == 4 ? 0xFFD8C8A0 : KEY;
            if (!enabled) {
                face = 0xFFB8B09C;
            }
            g.fill(x + key[0] + 2, y + KEY_Y0 + 1 + (pressed ? 1 : 0),
                    x + key[1] - 2, y + KEY_Y1 - 3 + (pressed ? 1 : 0), face);
        }
        // wells for every slot past the three sockets
        for (Slot slot : menu.slots) {
            // Slots 0–2 are shown by the CRT brackets; each other slot gets a 1 px shadow outline,
            // a light right and bottom edge, and a grey 16×16 face.
            if (slot.index < 3) {
                continue;
            }
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, CASE_SHADOW);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 17, y + slot.y + 17, CASE_LIGHT);
            g.fill(x + slot.x, y + slot.y, x + slot.x + 16, y + slot.y + 16, 0xFF8B8B8B);
        }
    }

    /**
     * Maps a base letter to a translation key by its lower case, e.g. 'A' gives
     * "gui.matrix.research.base.a"; both the board letters and the key caps use it.
     */
    private Component base(char b) {
        return Component.translatable("gui.matrix.research.base." + Character.toLowerCase(b));
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates in this method are relative to the GUI origin.
        g.drawString(font, title, 24, 6, CASE_SHADOW, false);

        // socket labels
        g.drawString(font, Component.translatable("gui.matrix.research.sample"),
                12, 21, PHOSPHOR_DIM, false);
        g.drawString(font, Component.translatable("gui.matrix.research.reagent"),
                12, 51, PHOSPHOR_DIM, false);
        g.drawString(font, Component.translatable("gui.matrix.research.output"),
                12, 87, PHOSPHOR, false);

        ResearchTableBlockEntity t = table();
        boolean analysing = t != null && t.isAnalysing();
        if (t != null && t.length() > 0) {
            int len = t.length();
            // Draws each submitted guess plus the live input row, but never a row past attempts,
            // so once every attempt is used the input row is not drawn; e.g. with 6 attempts and 2
            // guesses, r runs 0 to 2.
            for (int r = 0; r <= t.guesses().size() && r < t.attempts(); r++) {
                String row = r < t.guesses().size() ? t.guesses().get(r) : t.input();
                for (int c = 0; c < len; c++) {
                    // Each row string is read up to len characters; a '?' leaves its cell blank.
                    char ch = row.charAt(c);
                    if (ch == '?') {
                        continue;
                    }
                    Component s = base(ch);
                    // Submitted letters are near-white; in the live row, locked bases are dim and
                    // typed ones bright.
                    int colour = r < t.guesses().size() ? 0xFFF0F0E0
                            : t.mask().charAt(c) != '?' ? PHOSPHOR_DIM : PHOSPHOR;
                    // The offset centres the glyph on the 10 px cell face: a 5 px wide letter gets
                    // (11 − 1 − 5) / 2 + 1 = 3.
                    g.drawString(font, s,
                            BOARD_X + c * CELL + (CELL - 1 - font.width(s)) / 2 + 1,
                            BOARD_Y + r * CELL + 1, colour, false);
                }
            }
        } else {
            // The hint wraps to 154 − 10 − 60 = 84 px, between the socket column and the panel
            // divider, and is cut off after 8 lines.
            wrap(g, Component.translatable("gui.matrix.research.idle_hint"),
                    BOARD_X, CRT_Y0 + 6, PANEL_X - 10 - BOARD_X, 8, PHOSPHOR_DIM);
        }

        // analysis panel (phosphor green)
        int py = CRT_Y0 + 4;
        // analysing being true implies t is non-null; a null species falls through to the panel
        // hint.
        if (analysing && t.species() != null) {
            Component name = SpeciesNames.entityName(t);
            // The species name is cut to 154 − … giving CRT_X1 − PANEL_X − 2 = 82 px, so it stays
            // inside the CRT.
            g.drawString(font, font.plainSubstrByWidth(name.getString(), CRT_X1 - PANEL_X - 2),
                    PANEL_X, py, PHOSPHOR, false);
            g.drawString(font, Component.translatable("gui.matrix.research.length", t.length()),
                    PANEL_X, py + 12, PHOSPHOR_DIM, false);
            // Checks left turn red at 1 or fewer and amber at 2; e.g. 6 attempts with 4 guesses
            // leaves 2, shown amber.
            int left = t.attempts() - t.guesses().size();
            g.drawString(font, Component.translatable("gui.matrix.research.checks",
                    left, t.attempts()), PANEL_X, py + 24,
                    left <= 1 ? RED : left <= 2 ? AMBER : PHOSPHOR_DIM, false);
            // count of locked bases in the mask
            long known = t.mask().chars().filter(ch -> ch != '?').count();
            g.drawString(font, Component.translatable("gui.matrix.research.known",
                    known, t.length()), PANEL_X, py + 36, PHOSPHOR_DIM, false);
        } else {
            wrap(g, Component.translatable("gui.matrix.research.panel_hint"),
                    PANEL_X, py, CRT_X1 - PANEL_X - 2, 5, PHOSPHOR_DIM);
        }

        // board colour legend keys
        int ly = CRT_Y0 + 54;
        // The three swatches stack 11 px apart from 54 px below the CRT top, using the same
        // colours as the board cells.
        legend(g, PANEL_X, ly, CELL_EXACT, "gui.matrix.research.legend.exact");
        legend(g, PANEL_X, ly + 11, CELL_PRESENT, "gui.matrix.research.legend.present");
        legend(g, PANEL_X, ly + 22, CELL_ABSENT, "gui.matrix.research.legend.absent");

        // status line + blinking caret
        Component line;
        int colour = PHOSPHOR;
        // While analysing, the status only tells incomplete (amber) from analysing; the other
        // result codes show only after the analysis ends.
        if (analysing) {
            line = Component.translatable(t.result() == ResearchTableBlockEntity.RESULT_INCOMPLETE
                    ? "gui.matrix.research.status.incomplete"
                    : "gui.matrix.research.status.analysing");
            if (t.result() == ResearchTableBlockEntity.RESULT_INCOMPLETE) {
                colour = AMBER;
            }
        } else {
            // With no table, the code falls back to RESULT_NONE; any result code not listed in the
            // cases shows the ready line.
            int res = t == null ? ResearchTableBlockEntity.RESULT_NONE : t.result();
            line = switch (res) {
                case ResearchTableBlockEntity.RESULT_SUCCESS -> Component.translatable("gui.matrix.research.status.success");
                // Block-bodied cases set colour before yielding; since colour is a local variable,
                // the switch expression may assign it.
                case ResearchTableBlockEntity.RESULT_FAILED -> { colour = RED; yield Component.translatable("gui.matrix.research.status.failed"); }
                case ResearchTableBlockEntity.RESULT_AUTO -> Component.translatable("gui.matrix.research.status.auto");
                case ResearchTableBlockEntity.RESULT_NEED_SAMPLE -> { colour = AMBER; yield Component.translatable("gui.matrix.research.status.need_sample"); }
                case ResearchTableBlockEntity.RESULT_NEED_REAGENT -> { colour = AMBER; yield Component.translatable("gui.matrix.research.status.need_reagent"); }
                case ResearchTableBlockEntity.RESULT_OUTPUT_FULL -> { colour = AMBER; yield Component.translatable("gui.matrix.research.status.output_full"); }
                default -> Component.translatable("gui.matrix.research.status.ready");
            };
        }
        // The line is cut to 238 − 26 = 212 px starting at x 14, which leaves room for the caret
        // block after it.
        String text = font.plainSubstrByWidth("> " + line.getString(), CRT_X1 - 14 - 12);
        int sy = CRT_Y0 + 92;
        g.drawString(font, text, 14, sy, colour, false);
        // The 5 px caret block starts 1 px after the text and shares the board caret's 8-tick
        // blink phase.
        if ((time() / 8) % 2 == 0) {
            g.fill(15 + font.width(text), sy, 20 + font.width(text), sy + 8, colour);
        }

        // key labels over the faces, ghosted while locked
        for (int k = 0; k < KEYS.length; k++) {
            // Uses the same enabled and pressed rule as renderBg, so each caption moves down with
            // its face.
            boolean enabled = k == 5 || analysing;
            boolean pressed = inKey(k, mouseX, mouseY) && enabled;
            // Caps 0–3 come from "ATGC" in KEYS order; key 5 reads "check" during an analysis and
            // "analyse" otherwise.
            Component cap = k < 4 ? base("ATGC".charAt(k))
                    : Component.translatable(k == 4 ? "gui.matrix.research.key.erase"
                    : analysing ? "gui.matrix.research.key.check" : "gui.matrix.research.key.analyse");
            // Each caption is centred on its span's midpoint, e.g. 27 for key 0 at 14–40.
            g.drawString(font, cap, (KEYS[k][0] + KEYS[k][1]) / 2 - font.width(cap) / 2,
                    KEY_Y0 + 4 + (pressed ? 1 : 0),
                    k == 5 ? 0xFFF4E6CC : enabled ? CASE_SHADOW : CASE_DARK, false);
        }
    }

    private void wrap(GuiGraphics g, Component text, int x, int y, int width, int lines, int colour) {
        // Lines are spaced 9 px apart; wrapped lines past the given count are dropped without an
        // ellipsis.
        List<FormattedCharSequence> split = font.split(text, width);
        for (int i = 0; i < split.size() && i < lines; i++) {
            g.drawString(font, split.get(i), x, y + i * 9, colour, false);
        }
    }

    private void legend(GuiGraphics g, int x, int y, int colour, String key) {
        // Draws an 8×8 swatch with its label 11 px to the right, top-aligned.
        g.fill(x, y, x + 8, y + 8, colour);
        g.drawString(font, Component.translatable(key), x + 11, y, PHOSPHOR_DIM, false);
    }

    /**
     * The spans are half-open in GUI coordinates, and the gaps between them, such as x 40–44, hit
     * no key.
     */
    private boolean inKey(int k, double mouseX, double mouseY) {
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return mx >= KEYS[k][0] && mx < KEYS[k][1] && my >= KEY_Y0 && my < KEY_Y1;
    }

    /**
     * Without a game mode nothing is sent. Key 5 is sent even when the table is null, while keys
     * 0–4 are dropped unless an analysis is running.
     */
    private void press(int k) {
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        ResearchTableBlockEntity t = table();
        if (k != 5 && (t == null || !t.isAnalysing())) {
            return;
        }
        // Key 5 clicks at a lower pitch (0.8) than the other keys (1.3).
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK,
                k == 5 ? 0.8F : 1.3F));
        // The menu id and the key index k reach the server's menu as a button click; the layout
        // there must use the same 0–5 order as KEYS.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, k);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is tested; a hit on any key span is consumed even when press
        // ignores it, so it never reaches slot handling.
        if (button == 0) {
            for (int k = 0; k < KEYS.length; k++) {
                if (inKey(k, mouseX, mouseY)) {
                    press(k);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Mapped keys are always consumed, so A, T, G, C, Backspace and Enter do nothing else
        // while this screen is open, even when press drops them.
        int k = switch (keyCode) {
            case org.lwjgl.glfw.GLFW.GLFW_KEY_A -> 0;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_T -> 1;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_G -> 2;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_C -> 3;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE -> 4;
            case org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER, org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER -> 5;
            default -> -1;
        };
        if (k >= 0) {
            press(k);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private static void bracket(GuiGraphics g, int sx, int sy) {
        // The box reaches 1 px outside a 16×16 area: a dark fill inside it, then 3 px corner ticks
        // along its edges.
        int x0 = sx - 1, y0 = sy - 1, x1 = sx + 16 + 1, y1 = sy + 16 + 1;
        g.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, 0xFF0B1F0E);
        g.fill(x0, y0, x0 + 3, y0 + 1, PHOSPHOR_DIM);
        g.fill(x1 - 3, y0, x1, y0 + 1, PHOSPHOR_DIM);
        g.fill(x0, y1 - 1, x0 + 3, y1, PHOSPHOR_DIM);
        g.fill(x1 - 3, y1 - 1, x1, y1, PHOSPHOR_DIM);
        g.fill(x0, y0, x0 + 1, y0 + 3, PHOSPHOR_DIM);
        g.fill(x1 - 1, y0, x1, y0 + 3, PHOSPHOR_DIM);
        g.fill(x0, y1 - 3, x0 + 1, y1, PHOSPHOR_DIM);
        g.fill(x1 - 1, y1 - 3, x1, y1, PHOSPHOR_DIM);
    }

    /** Tiny 5×5 five-point star mark. */
    private static void star(GuiGraphics g, int x, int y, int c) {
        // Rows run top to bottom, and each 'X' becomes one 1×1 fill.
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
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while this screen is open.
        return false;
    }

    /** Display name of the table's species, or its id when the type is unknown. */
    private static final class SpeciesNames {
        /**
         * Needs a non-null species, which the caller checks first; an id not found in the entity
         * registry shows as its literal string.
         */
        static Component entityName(ResearchTableBlockEntity t) {
            return net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE
                    .getOptional(t.species())
                    .map(net.minecraft.world.entity.EntityType::getDescription)
                    .orElse(Component.literal(t.species().toString()));
        }
    }
}

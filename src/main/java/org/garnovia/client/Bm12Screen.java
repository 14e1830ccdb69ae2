/*
 * Draws the controller's menu screen from plain filled rectangles: a case, a CRT, a rotating
 * entity hologram, a segmented progress bar and two push keys. All machine state comes from the
 * menu's data slots: total, progress, status, running, cycles, power and rated. renderBg works in
 * absolute screen coordinates offset by leftPos and topPos, while renderLabels works relative to
 * the panel. Both compute the same key press offset so caps move with their keys. Clicking a key
 * sends its index, 0 for start or 1 for stop, as an inventory button click.
 */
package org.garnovia.client;

import com.mojang.math.Axis;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.garnovia.content.bm12.Bm12ControllerBlockEntity;
import org.garnovia.content.bm12.Bm12Menu;
import org.garnovia.content.item.DnaVialItem;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The BM12 control screen, drawn entirely with GUI quads: a case with a badge,
 * and on the face a CRT. A specimen hologram turns inside a grid chamber; below
 * it a bar graph of lit segments shows the cycle progress, and two keys start
 * and stop the machine.
 */
public class Bm12Screen extends AbstractContainerScreen<Bm12Menu> {

    /**
     * Assigned to imageWidth and imageHeight in the constructor, so the base screen centres a
     * 248x232 panel.
     */
    private static final int W = 248;
    private static final int H = 232;

    // Case colours.
    private static final int CASE = 0xFFC9BFA6;
    private static final int CASE_LIGHT = 0xFFE4DCC6;
    private static final int CASE_DARK = 0xFF8F8670;
    private static final int CASE_SHADOW = 0xFF5E584A;
    private static final int BADGE = 0xFF9C2F27;
    private static final int BADGE_TEXT = 0xFFF0E2C4;

    // CRT face and phosphor colours.
    private static final int BEZEL = 0xFF2B2A26;
    private static final int CRT = 0xFF061208;
    /**
     * Alpha 0x40 lets each scanline darken the CRT colour beneath instead of covering it.
     */
    private static final int SCANLINE = 0x40000000;
    private static final int PHOSPHOR = 0xFF6CFF6C;
    private static final int PHOSPHOR_DIM = 0xFF2E7A35;
    private static final int PHOSPHOR_FAINT = 0xFF14361A;
    private static final int AMBER = 0xFFFFB030;
    private static final int RED = 0xFFFF5040;

    // Key colours.
    private static final int KEY = 0xFFE8E0CC;
    private static final int KEY_SIDE = 0xFFA79E88;
    private static final int KEY_DOWN = 0xFFC2B99F;

    /**
     * CRT rectangle relative to the panel; the right edge mirrors the left margin (248 - 10 =
     * 238).
     */
    private static final int CRT_X0 = 10;
    private static final int CRT_Y0 = 18;
    private static final int CRT_X1 = W - 10;
    private static final int CRT_Y1 = 122;

    // Hologram chamber.
    private static final int HOLO_X0 = 46;
    private static final int HOLO_Y0 = 26;
    private static final int HOLO_X1 = 156;
    private static final int HOLO_Y1 = 84;

    /**
     * The bar spans x 16 to 232, which is 216 pixels split into segments in renderBg.
     */
    private static final int BAR_X0 = 16;
    private static final int BAR_X1 = W - 16;
    private static final int BAR_Y = 90;

    /**
     * The key row starts below the CRT's outer border, which ends at 122 + 3 = 125.
     */
    private static final int KEY_Y0 = 127;
    private static final int KEY_Y1 = 143;
    /** START, STOP. */
    private static final int[][] KEYS = {{34, 120}, {128, 214}};

    /** Client-side preview entity matching the held species. */
    @Nullable
    private LivingEntity hologram;

    public Bm12Screen(Bm12Menu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super.render so it sits above the background, the slots and
        // the labels.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
    }

    private long time() {
        // Returns 0 without a level. This time drives the hologram spin and every blink.
        return Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
    }

    @Nullable
    private LivingEntity hologram() {
        // The species comes from the vial in the menu. With no vial species, the cached hologram
        // is cleared.
        EntityType<?> type = DnaVialItem.species(this.menu.vial()).orElse(null);
        if (type == null || this.minecraft == null || this.minecraft.level == null) {
            this.hologram = null;
            return null;
        }
        if (this.hologram == null || this.hologram.getType() != type) {
            // Rebuilt only when the entity type changes; a type that does not create a living
            // entity leaves null.
            this.hologram = type.create(this.minecraft.level) instanceof LivingEntity living ? living : null;
        }
        return this.hologram;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // ---- case ----
        g.fill(x, y, x + W, y + H, CASE_SHADOW);
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, CASE);
        g.fill(x + 1, y + 1, x + W - 1, y + 2, CASE_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, CASE_LIGHT);
        g.fill(x + 1, y + H - 2, x + W - 1, y + H - 1, CASE_DARK);
        g.fill(x + W - 2, y + 1, x + W - 1, y + H - 1, CASE_DARK);

        // Badge and six vent slots.
        g.fill(x + 8, y + 4, x + 20, y + 15, BADGE);
        star(g, x + 11, y + 7, BADGE_TEXT);
        for (int i = 0; i < 6; i++) {
            // Six vents, each 3 wide on a 6-pixel pitch, from x 200 to 233.
            g.fill(x + W - 48 + i * 6, y + 5, x + W - 45 + i * 6, y + 14, CASE_DARK);
        }

        // ---- CRT ----
        g.fill(x + CRT_X0 - 3, y + CRT_Y0 - 3, x + CRT_X1 + 3, y + CRT_Y1 + 3, CASE_DARK);
        g.fill(x + CRT_X0 - 2, y + CRT_Y0 - 2, x + CRT_X1 + 2, y + CRT_Y1 + 2, BEZEL);
        g.fill(x + CRT_X0, y + CRT_Y0, x + CRT_X1, y + CRT_Y1, CRT);
        // Every other row gets a scanline, starting at the CRT's top row.
        for (int sy = CRT_Y0; sy < CRT_Y1; sy += 2) {
            g.fill(x + CRT_X0, y + sy, x + CRT_X1, y + sy + 1, SCANLINE);
        }

        // ---- slot brackets: the genome slot and the 3x3 output ----
        bracket(g, x + 18, y + 36);
        // Output brackets form a 3x3 grid on an 18-pixel pitch, from (166, 30) to (202, 66).
        for (int r = 0; r < 3; r++) {
            for (int c2 = 0; c2 < 3; c2++) {
                bracket(g, x + 166 + c2 * 18, y + 30 + r * 18);
            }
        }
        if (this.menu.vial().isEmpty()) {
            // The ghost outline is centred on the 16-pixel genome slot, hence the +8.
            ghostVial(g, x + 18 + 8, y + 36 + 8);
        }

        // ---- hologram chamber ----
        g.fill(x + HOLO_X0, y + HOLO_Y0, x + HOLO_X1, y + HOLO_Y1, 0xFF04100A);
        // Grid lines every 8 pixels in both directions, starting at the chamber's top-left corner.
        for (int gx = HOLO_X0; gx < HOLO_X1; gx += 8) {
            g.fill(x + gx, y + HOLO_Y0, x + gx + 1, y + HOLO_Y1, PHOSPHOR_FAINT);
        }
        for (int gy = HOLO_Y0; gy < HOLO_Y1; gy += 8) {
            g.fill(x + HOLO_X0, y + gy, x + HOLO_X1, y + gy + 1, PHOSPHOR_FAINT);
        }
        frame(g, x + HOLO_X0, y + HOLO_Y0, x + HOLO_X1, y + HOLO_Y1, PHOSPHOR_DIM);

        LivingEntity entity = this.hologram();
        if (entity != null) {
            // Fit example: height 1.8 and width 0.6 give size 1.8 and scale about 22. The 0.5
            // floor caps the scale at 80.
            float size = Math.max(entity.getBbHeight(), entity.getBbWidth() * 1.2F);
            float scale = 40.0F / Math.max(0.5F, size);
            // The Y rotation adds 2 degrees per tick, so one full turn takes 180 ticks.
            Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI)
                    .mul(Axis.YP.rotationDegrees((time() + partialTick) * 2.0F));
            // The scissor sits one pixel inside the chamber so the entity cannot draw over the
            // frame.
            g.enableScissor(x + HOLO_X0 + 1, y + HOLO_Y0 + 1, x + HOLO_X1 - 1, y + HOLO_Y1 - 1);
            InventoryScreen.renderEntityInInventory(g, x + (HOLO_X0 + HOLO_X1) / 2.0f,
                    y + HOLO_Y1 - 6, scale, new Vector3f(), pose, null, entity);
            g.disableScissor();
        }

        // ---- progress bar: 32 segments ----
        int total = Math.max(1, this.menu.get(Bm12ControllerBlockEntity.D_TOTAL));
        float frac = Math.min(1.0F, this.menu.get(Bm12ControllerBlockEntity.D_PROGRESS) / (float) total);
        boolean working = this.menu.get(Bm12ControllerBlockEntity.D_STATUS) == Bm12ControllerBlockEntity.STATUS_WORKING;
        int segs = 32;
        // Example: progress 50 of 200 gives 0.25 * 32 = 8 lit segments.
        int filled = Math.round(frac * segs);
        for (int i = 0; i < segs; i++) {
            // Integer edges spread 216 pixels over 32 segments (6.75 each) without drift. The -1
            // leaves a one-pixel gap between segments.
            int sx0 = x + BAR_X0 + i * (BAR_X1 - BAR_X0) / segs;
            int sx1 = x + BAR_X0 + (i + 1) * (BAR_X1 - BAR_X0) / segs - 1;
            // While working, the first unlit segment toggles dim every 5 ticks. When all 32 are
            // lit there is no such segment.
            int c = i < filled ? PHOSPHOR
                    : (working && i == filled && (this.time() / 5) % 2 == 0 ? PHOSPHOR_DIM : PHOSPHOR_FAINT);
            g.fill(sx0, y + BAR_Y, sx1, y + BAR_Y + 5, c);
        }

        // ---- push keys ----
        boolean running = this.menu.get(Bm12ControllerBlockEntity.D_RUNNING) == 1;
        for (int k = 0; k < 2; k++) {
            int[] key = KEYS[k];
            // START shows as latched while running and STOP while not, so exactly one key is down
            // at any time.
            boolean active = k == 0 ? running : !running;
            // The face drops 2 pixels when latched and 1 when hovered. renderLabels repeats this
            // rule so caps stay aligned.
            int down = active ? 2 : inKey(k, mouseX, mouseY) ? 1 : 0;
            g.fill(x + key[0], y + KEY_Y0, x + key[1], y + KEY_Y1, CASE_SHADOW);
            g.fill(x + key[0] + 1, y + KEY_Y0 + 1, x + key[1] - 1, y + KEY_Y1 - 1, KEY_SIDE);
            // The face is inset 2 pixels inside the side colour. STOP uses red faces and START
            // uses the cream key colours.
            g.fill(x + key[0] + 2, y + KEY_Y0 + 1 + down, x + key[1] - 2, y + KEY_Y1 - 3 + down,
                    k == 1 ? (active ? 0xFFB0382C : 0xFFC4443A) : (active ? KEY_DOWN : KEY));
            // The lamp lights red for STOP and phosphor for START only while that key is latched.
            int lamp = active ? (k == 1 ? RED : PHOSPHOR) : 0xFF4A463C;
            g.fill(x + key[0] + 4, y + KEY_Y0 + 4 + down, x + key[0] + 7, y + KEY_Y0 + 7 + down, lamp);
        }

        // ---- slot wells for every slot past the machine's first ten ----
        for (Slot slot : this.menu.slots) {
            // Slots with index 10 and above get a raised well at their menu position; lower
            // indices are skipped.
            if (slot.index < 10) continue;
            int sx = x + slot.x;
            int sy = y + slot.y;
            g.fill(sx - 1, sy - 1, sx + 17, sy + 17, CASE_SHADOW);
            g.fill(sx, sy, sx + 17, sy + 17, CASE_LIGHT);
            g.fill(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label positions are panel-relative, since the base screen translates the pose by leftPos
        // and topPos before renderLabels.
        g.drawString(this.font, this.title, 24, 6, CASE_SHADOW, false);
        g.drawString(this.font, Component.translatable("gui.matrix.bm12.genome"), 16, 24, PHOSPHOR, false);
        Component out = Component.translatable("gui.matrix.bm12.output");
        // Centred on x 193, the middle of the output grid (166 plus 54/2).
        g.drawString(this.font, out, 193 - this.font.width(out) / 2, 19, PHOSPHOR, false);

        Optional<EntityType<?>> species = DnaVialItem.species(this.menu.vial());
        if (species.isPresent()) {
            // Species caption inside the hologram chamber, and the cycle time.
            Component name = species.get().getDescription();
            g.drawString(this.font, name, (HOLO_X0 + HOLO_X1) / 2 - this.font.width(name) / 2, HOLO_Y0 + 2, PHOSPHOR, false);
            // Ticks are converted to whole seconds at 20 per second. Example: total 2400 gives 120
            // seconds, shown as 2:00.
            g.drawString(this.font, Component.translatable("gui.matrix.bm12.cycle_time",
                    clock(this.menu.get(Bm12ControllerBlockEntity.D_TOTAL) / 20)), 14, 58, PHOSPHOR_DIM, false);
        } else {
            // Wrapped to the chamber width less a 4-pixel margin on each side.
            g.drawWordWrap(this.font, Component.translatable("gui.matrix.bm12.no_dna_hint"),
                    HOLO_X0 + 4, HOLO_Y0 + 14, HOLO_X1 - HOLO_X0 - 8, PHOSPHOR_DIM);
        }

        int total = Math.max(1, this.menu.get(Bm12ControllerBlockEntity.D_TOTAL));
        int progress = this.menu.get(Bm12ControllerBlockEntity.D_PROGRESS);
        // Integer percent and remaining time. Example: progress 150 of 600 gives 25% and 450
        // ticks, which is 22 seconds, shown as 0:22.
        g.drawString(this.font, Component.translatable("gui.matrix.bm12.progress",
                progress * 100 / total, clock((total - progress) / 20)), 16, BAR_Y + 8, PHOSPHOR, false);
        Component cycles = Component.translatable("gui.matrix.bm12.cycles", this.menu.get(Bm12ControllerBlockEntity.D_CYCLES));
        g.drawString(this.font, cycles, BAR_X1 - this.font.width(cycles), BAR_Y + 8, PHOSPHOR_DIM, false);

        // Power against rating; red below a quarter of the rating.
        int power = this.menu.get(Bm12ControllerBlockEntity.D_POWER) * 10;
        int rated = Math.max(1, this.menu.get(Bm12ControllerBlockEntity.D_RATED) * 10);
        boolean powered = power >= rated * 0.25F;
        Component pw = Component.translatable("gui.matrix.mrs4.power",
                String.format("%.1f", power / 1000.0F), String.format("%.1f", rated / 1000.0F));
        // The power text is right-aligned 2 pixels past the bar end. Its x also limits the status
        // line's width.
        int pwx = BAR_X1 + 2 - this.font.width(pw);
        g.drawString(this.font, pw, pwx, BAR_Y + 19, powered ? PHOSPHOR : RED, false);

        Component line;
        int colour = PHOSPHOR;
        // Unknown or stopped status codes fall to the default line in phosphor.
        switch (this.menu.get(Bm12ControllerBlockEntity.D_STATUS)) {
            case Bm12ControllerBlockEntity.STATUS_WORKING ->
                    line = Component.translatable("gui.matrix.bm12.status.working");
            case Bm12ControllerBlockEntity.STATUS_NO_DNA -> {
                line = Component.translatable("gui.matrix.bm12.status.no_dna");
                colour = AMBER;
            }
            case Bm12ControllerBlockEntity.STATUS_INVALID -> {
                line = Component.translatable("gui.matrix.bm12.status.invalid");
                colour = RED;
            }
            case Bm12ControllerBlockEntity.STATUS_OUTPUT_FULL -> {
                line = Component.translatable("gui.matrix.bm12.status.output_full");
                colour = AMBER;
            }
            case Bm12ControllerBlockEntity.STATUS_NO_POWER -> {
                line = Component.translatable("gui.matrix.bm12.status.no_power");
                colour = RED;
            }
            default -> line = Component.translatable("gui.matrix.bm12.status.stopped");
        }
        // The status is truncated to fit between its start and the power readout, with a "> "
        // prompt in front.
        String text = this.font.plainSubstrByWidth("> " + line.getString(), pwx - 10 - 14);
        int ty = BAR_Y + 19;
        g.drawString(this.font, text, BAR_X0 - 2, ty, colour, false);
        // A block cursor after the text blinks every 8 ticks in the status colour.
        if ((this.time() / 8) % 2 == 0) {
            g.fill(BAR_X0 - 1 + this.font.width(text), ty, BAR_X0 + 4 + this.font.width(text), ty + 8, colour);
        }

        // Key caps move down with their key.
        String[] keys = {"gui.matrix.bm12.key.start", "gui.matrix.bm12.key.stop"};
        boolean running = this.menu.get(Bm12ControllerBlockEntity.D_RUNNING) == 1;
        for (int k = 0; k < 2; k++) {
            boolean active = k == 0 ? running : !running;
            int down = active ? 2 : inKey(k, mouseX, mouseY) ? 1 : 0;
            Component cap = Component.translatable(keys[k]);
            // The cap is centred on its key and nudged 3 pixels right, clear of the lamp at the
            // key's left.
            g.drawString(this.font, cap, (KEYS[k][0] + KEYS[k][1]) / 2 - this.font.width(cap) / 2 + 3,
                    KEY_Y0 + 4 + down, k == 1 ? 0xFFF4E6CC : CASE_SHADOW, false);
        }
    }

    private static String clock(int seconds) {
        // Negative inputs clamp to 0:00. Example: 75 seconds gives 1:15.
        return String.format("%d:%02d", Math.max(0, seconds) / 60, Math.max(0, seconds) % 60);
    }

    private boolean inKey(int k, double mouseX, double mouseY) {
        // Mouse coordinates are made panel-relative to match the KEYS ranges. The test uses
        // half-open bounds on both axes.
        double mx = mouseX - this.leftPos;
        double my = mouseY - this.topPos;
        return mx >= KEYS[k][0] && mx < KEYS[k][1] && my >= KEY_Y0 && my < KEY_Y1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks on a key are handled here. The handler plays the click sound, sends
        // index k to the server and consumes the event; other clicks go to the base screen.
        if (button == 0 && this.minecraft != null && this.minecraft.gameMode != null) {
            for (int k = 0; k < 2; k++) {
                if (inKey(k, mouseX, mouseY)) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, k);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game ticking while the screen is open, so progress and
        // blinking keep updating.
        return false;
    }

    // ---- drawing helpers ----

    private static void frame(GuiGraphics g, int x0, int y0, int x1, int y1, int c) {
        // One-pixel outline drawn inside the given half-open rectangle.
        g.fill(x0, y0, x1, y0 + 1, c);
        g.fill(x0, y1 - 1, x1, y1, c);
        g.fill(x0, y0, x0 + 1, y1, c);
        g.fill(x1 - 1, y0, x1, y1, c);
    }

    private static void bracket(GuiGraphics g, int sx, int sy) {
        // The bracket spans 18 pixels around a 16-pixel slot at (sx, sy). It draws a dark fill and
        // 3-pixel corner ticks on each corner.
        int x0 = sx - 1, y0 = sy - 1, x1 = sx + 17, y1 = sy + 17;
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

    /** Faint vial outline shown while the genome slot is empty. */
    private static void ghostVial(GuiGraphics g, int cx, int cy) {
        int strand = PHOSPHOR_FAINT;
        // Drawn as a cap, two side walls and a narrow bottom.
        g.fill(cx - 2, cy - 6, cx + 2, cy - 4, strand);
        g.fill(cx - 2, cy - 4, cx - 1, cy + 6, strand);
        g.fill(cx + 1, cy - 4, cx + 2, cy + 6, strand);
        g.fill(cx - 1, cy + 6, cx + 1, cy + 7, strand);
    }

    private static void star(GuiGraphics g, int x, int y, int c) {
        // Each 'X' in this 5x5 pattern becomes one pixel at (x + column, y + row).
        String[] rows = {"..X..", "..X..", "XXXXX", ".XXX.", ".X.X."};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < 5; i++) {
                if (rows[r].charAt(i) == 'X') g.fill(x + i, y + r, x + i + 1, y + r + 1, c);
            }
        }
    }
}

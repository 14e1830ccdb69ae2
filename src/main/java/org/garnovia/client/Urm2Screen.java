package org.garnovia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.garnovia.content.urm2.Urm2ControllerBlockEntity;
import org.garnovia.content.urm2.Urm2Menu;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;

/**
 * Status screen for the URM: a framed plate with a dark gridded readout panel,
 * showing the machine status, cycle progress, power, scrap supply and the matter
 * tank.
 *
 * All dynamic numbers come from {@link Urm2Menu#get}: 0 scrap, 1 scrap per cycle,
 * 2 fluid amount, 3 tank capacity, 4 output, 5 progress (per mille), 6 cycle
 * length in ticks, 7 power, 8 rated power, 9 lamp state bits.
 */
public class Urm2Screen extends AbstractContainerScreen<Urm2Menu> {

    private static final int FRAME = 0xFF5A5F66, FRAME_LIGHT = 0xFF8A9099, FRAME_DARK = 0xFF2E3136;
    private static final int SCREEN = 0xFF0C1316, SCREEN_EDGE = 0xFF050809, GRID = 0x1838E0C0;
    private static final int TEXT = 0xFF8FE3C8, TEXT_DIM = 0xFF4E8577, AMBER = 0xFFFFB030;
    private static final int RED = 0xFFFF3B2B;
    private static final int GREEN = 0xFF5CFF8A, PURPLE = 0xFFB052FF;
    private static final int BAR_BG = 0xFF1B2629;

    private static final int W = 230, H = 146;
    private static final int TANK_X = 178, TANK_Y = 34, TANK_W = 34, TANK_H = 84;

    public Urm2Screen(Urm2Menu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = W;
        this.imageHeight = H;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawn after super.render so the tank tooltip sits on top of everything.
        super.render(g, mouseX, mouseY, partialTick);
        int mx = mouseX - leftPos, my = mouseY - topPos;
        // The hover test uses the same GUI-relative tank rectangle that drawTank is given.
        if (mx >= TANK_X && mx < TANK_X + TANK_W && my >= TANK_Y && my < TANK_Y + TANK_H) {
            g.renderTooltip(font, Component.translatable("gui.matrix.urm2.tank_tooltip",
                    menu.get(Urm2Menu.MATTER), menu.get(Urm2Menu.CAPACITY)), mouseX, mouseY);
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        g.fill(x, y, x + W, y + H, FRAME_DARK);
        // Each fill paints over the one before it. The dark outer fill leaves a 1px border that
        // the later light strips only cover on the top and left.
        g.fill(x + 1, y + 1, x + W - 1, y + H - 1, FRAME);
        // Top/left lit bevel plus corner studs.
        g.fill(x + 1, y + 1, x + W - 1, y + 2, FRAME_LIGHT);
        g.fill(x + 1, y + 1, x + 2, y + H - 1, FRAME_LIGHT);
        // Each stud is a 3x3 dark square with a 2x2 light square in its top-left corner.
        for (int[] c : new int[][]{{4, 4}, {W - 7, 4}, {4, H - 7}, {W - 7, H - 7}}) {
            g.fill(x + c[0], y + c[1], x + c[0] + 3, y + c[1] + 3, FRAME_DARK);
            g.fill(x + c[0], y + c[1], x + c[0] + 2, y + c[1] + 2, FRAME_LIGHT);
        }

        // the readout panel - inset dark panel with a faint grid
        int sx0 = x + 8, sy0 = y + 20, sx1 = x + W - 8, sy1 = y + H - 8;
        g.fill(sx0 - 1, sy0 - 1, sx1 + 1, sy1 + 1, SCREEN_EDGE);
        g.fill(sx0, sy0, sx1, sy1, SCREEN);
        // Grid lines every 8 px, starting one step in from the panel edge.
        for (int gx = sx0 + 8; gx < sx1; gx += 8) g.fill(gx, sy0, gx + 1, sy1, GRID);
        for (int gy = sy0 + 8; gy < sy1; gy += 8) g.fill(sx0, gy, sx1, gy + 1, GRID);

        drawTank(g, x + TANK_X, y + TANK_Y);
    }

    /** The fluid tank: inset plate, liquid painted with the fluid's still texture
     *  tiled up from the bottom and tinted, a surface line, quarter marks and a
     *  glass gloss strip. */
    private void drawTank(GuiGraphics g, int x, int y) {
        g.fill(x - 2, y - 2, x + TANK_W + 2, y + TANK_H + 2, FRAME_DARK);
        g.fill(x - 1, y - 1, x + TANK_W + 1, y + TANK_H + 1, FRAME);
        g.fill(x, y, x + TANK_W, y + TANK_H, BAR_BG);

        // The floor of 1 avoids dividing by zero. For example, 3000 of 8000 fills round(84 *
        // 0.375) = 32 px. Min(1) stops any overfill from drawing past the top.
        int capacity = Math.max(1, menu.get(Urm2Menu.CAPACITY));
        int filled = Math.round(TANK_H * Math.min(1f, (float) menu.get(Urm2Menu.MATTER) / capacity));
        if (filled > 0) {
            TextureAtlasSprite sprite = Minecraft.getInstance()
                    .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                    .apply(IClientFluidTypeExtensions.of(ModFluids.LIQUID_MATTER.get()).getStillTexture());
            float r = 0xB0 / 255f, gr = 0x52 / 255f, b = 0xFF / 255f;
            // The scissor clips whole 16px tiles to the liquid height and tank width. A 34 px tank
            // takes three tiles across, and the last one is cut.
            g.enableScissor(x, y + TANK_H - filled, x + TANK_W, y + TANK_H); // whole tiles, cut to the liquid
            for (int dy = 0; dy < filled; dy += 16) {
                for (int dx = 0; dx < TANK_W; dx += 16) {
                    // Tiles stack upward from the tank bottom. The tint matches PURPLE.
                    g.blit(x + dx, y + TANK_H - dy - 16, 0, 16, 16, sprite, r, gr, b, 1f);
                }
            }
            g.disableScissor();
            // light line marking the liquid surface
            g.fill(x, y + TANK_H - filled, x + TANK_W, y + TANK_H - filled + 1, 0xFFE0A8FF);
        }
        for (int i = 1; i < 4; i++) { // quarter marks over the liquid
            // With TANK_H = 84, the marks fall at 21, 42 and 63 px.
            int my = y + TANK_H * i / 4;
            g.fill(x, my, x + 5, my + 1, FRAME_LIGHT);
        }
        g.fill(x + TANK_W - 5, y + 2, x + TANK_W - 3, y + TANK_H - 2, 0x30FFFFFF); // glass gloss
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        int lamps = menu.get(Urm2Menu.LAMPS);
        long time = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0;
        boolean blink = time / 10 % 2 == 0;

        // header: title left, status word right with a dot that blinks while it
        // shows anything but running
        g.drawString(font, title, 10, 7, 0xFFFFFFFF, true);
        boolean powered = (lamps & Urm2ControllerBlockEntity.LAMP_HAS_POWER) != 0;
        Component status;
        int statusColor;
        // Precedence runs off, then low power, then tank full, then no scrap. Only when none of
        // these applies does it show running.
        if (!powered) {
            status = Component.translatable("gui.matrix.urm2.status.off");
            statusColor = RED;
        } else if ((lamps & Urm2ControllerBlockEntity.LAMP_POWER_OK) == 0) {
            status = Component.translatable("gui.matrix.urm2.status.low_power");
            statusColor = RED;
        } else if ((lamps & Urm2ControllerBlockEntity.LAMP_TANK_FULL) != 0) {
            status = Component.translatable("gui.matrix.urm2.status.tank_full");
            statusColor = AMBER;
        } else if ((lamps & Urm2ControllerBlockEntity.LAMP_NO_SCRAP) != 0) {
            status = Component.translatable("gui.matrix.urm2.status.no_scrap");
            statusColor = AMBER;
        } else {
            status = Component.translatable("gui.matrix.urm2.status.running");
            statusColor = GREEN;
        }
        int sw = font.width(status);
        g.drawString(font, status, W - 10 - sw, 7, statusColor, true);
        // The dot stays solid only for the green status and blinks for every other status.
        if (statusColor == GREEN || blink) g.fill(W - 16 - sw, 9, W - 13 - sw, 12, statusColor);

        // cycle meter: bar length = progress, plus an estimate of the remaining time
        // scaled by the current power ratio
        int left = 14, barW = 150;
        boolean running = (lamps & Urm2ControllerBlockEntity.LAMP_RUNNING) != 0;
        int progress = menu.get(Urm2Menu.PROGRESS);
        int power = menu.get(Urm2Menu.POWER), rated = Math.max(1, menu.get(Urm2Menu.RATED_POWER));
        g.drawString(font, Component.translatable("gui.matrix.urm2.cycle"), left, 26, TEXT_DIM, false);
        bar(g, left, 36, barW, 7, progress / 1000f,
                running && blink ? 0xFFFFC860 : AMBER);
        // Remaining ticks are divided by the power ratio, clamped to [0.01, 1], then by 20 ticks
        // per second. For example, progress 250 with a 400-tick cycle at half power gives 0.75 *
        // 400 / 0.5 / 20 = 30 s, shown as "0:30". At zero power the clamp caps the stretch at
        // 100x.
        Component eta = running
                ? Component.translatable("gui.matrix.urm2.cycle_eta", progress / 10,
                formatTime(Math.round((1000 - progress) / 1000f * menu.get(Urm2Menu.CYCLE_TICKS)
                        / Math.max(0.01f, Math.min(1f, (float) power / rated)) / 20)))
                : Component.translatable("gui.matrix.urm2.cycle_paused", progress / 10);
        g.drawString(font, eta, left, 46, TEXT, false);

        // power meter: bar length = power / rated, green while the power bit is set,
        // with a white tick at 25%
        g.drawString(font, Component.translatable("gui.matrix.urm2.power"), left, 60, TEXT_DIM, false);
        // grade is left unclamped, so the percent text can pass 100 while the bar tops out full.
        float grade = (float) power / rated;
        boolean inTolerance = (lamps & Urm2ControllerBlockEntity.LAMP_POWER_OK) != 0;
        bar(g, left, 70, barW, 7, Math.min(1f, grade), inTolerance ? GREEN : RED);
        // round(150 * 0.25) = 38, so the tick lands at x = 52.
        int tick = left + Math.round(barW * 0.25f);
        g.fill(tick, 68, tick + 1, 79, 0xFFFFFFFF);
        g.drawString(font, Component.translatable("gui.matrix.urm2.power_value",
                kw(power), kw(rated), Math.round(grade * 100)), left, 80, TEXT, false);

        // scrap supply and output
        g.drawString(font, Component.translatable("gui.matrix.urm2.scrap"), left, 94, TEXT_DIM, false);
        g.renderItem(new ItemStack(ModItems.SCRAP.get()), left, 104);
        int scrap = menu.get(Urm2Menu.SCRAP), perCycle = menu.get(Urm2Menu.SCRAP_PER_CYCLE);
        g.drawString(font, Component.translatable("gui.matrix.urm2.scrap_value", scrap, perCycle),
                left + 20, 105, scrap >= perCycle ? TEXT : AMBER, false);
        g.drawString(font, Component.translatable("gui.matrix.urm2.output", menu.get(Urm2Menu.MATTER_PER_CYCLE)),
                left + 20, 115, TEXT_DIM, false);

        // tank label above and amount below, centered on the tank
        Component label = Component.translatable("gui.matrix.urm2.matter");
        g.drawString(font, label, TANK_X + TANK_W / 2 - font.width(label) / 2, TANK_Y - 10, PURPLE, false);
        String amount = String.valueOf(menu.get(Urm2Menu.MATTER));
        g.drawString(font, amount, TANK_X + TANK_W / 2 - font.width(amount) / 2, TANK_Y + TANK_H + 4, TEXT, false);
    }

    /** A percent bar: frame, dark track, colored fill, gloss strip and quarter
     *  marks, at an arbitrary size. */
    private static void bar(GuiGraphics g, int x, int y, int w, int h, float fraction, int color) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, FRAME_DARK);
        g.fill(x, y, x + w, y + h, BAR_BG);
        // The fraction is clamped, so values outside 0..1 show an empty or full bar.
        int fw = Math.round(w * Math.max(0f, Math.min(1f, fraction)));
        g.fill(x, y, x + fw, y + h, color);
        g.fill(x, y, x + fw, y + 1, 0x40FFFFFF);
        for (int i = 1; i < 4; i++) g.fill(x + w * i / 4, y, x + w * i / 4 + 1, y + h, 0x60000000);
    }

    private static String kw(int tensOfWatts) {
        // Divides by 100 and shows one decimal, so 1250 becomes "12.5".
        return "%.1f".formatted(tensOfWatts / 100f);
    }

    private static String formatTime(int seconds) {
        // 75 becomes "1:15". Negative input is not guarded.
        return "%d:%02d".formatted(seconds / 60, seconds % 60);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the screen is open.
        return false;
    }
}

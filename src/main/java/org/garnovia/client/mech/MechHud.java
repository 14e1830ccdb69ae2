/*
 * Draws the pilot's cockpit overlay as a GUI layer stacked above the vanilla crosshair and
 * supplies event handlers that suppress vanilla HUD pieces, the hand and riding players. Each
 * frame, render asks piloted() for the mech the local player steers and does nothing without one.
 * In first person it then draws the instruments; in every view it draws the gauge strip, dock
 * prompt and caution. No state is kept between frames: everything is read fresh from the client
 * singleton and the mech, and blinking is derived from level game time. Every element is built
 * from the shadowed line, box and text helpers.
 */
package org.garnovia.client.mech;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.garnovia.content.mech.PrmMechEntity;
import org.garnovia.content.rack.MechRackBlockEntity;
import org.jetbrains.annotations.Nullable;

/**
 * The cockpit HUD drawn while piloting a mech.
 *
 * <p>From <b>first person</b> the screen shows a flight instrument panel: a hairline
 * canopy frame, a scrolling heading tape, a pitch ladder + boresight, tapes for speed
 * and altitude with the dash pips beneath, target brackets + range on whatever is
 * under the crosshair, and a bottom strip of vertical power / hull / cargo bars plus drill state.
 *
 * <p>From <b>third person</b> only the bottom strip, the dock prompt and the caution
 * annunciator are drawn.
 */
public final class MechHud {
    private MechHud() {}

    public static void registerLayers(RegisterGuiLayersEvent event) {
        // Registering above the crosshair layer makes this draw after it, on top.
        event.registerAbove(
                VanillaGuiLayers.CROSSHAIR, ResourceLocation.fromNamespaceAndPath("matrix", "mech_hud"), MechHud::render);
    }

    private static @Nullable PrmMechEntity piloted() {
        Minecraft mc = Minecraft.getInstance();
        // Yields the mech only when the local player is its controlling passenger; a non-steering
        // passenger gets null, so the HUD and the hiding handlers stay off for them.
        return mc.player != null && mc.player.getVehicle() instanceof PrmMechEntity mech && mech.getControllingPassenger() == mc.player ? mech : null;
    }

    public static void hideVanilla(RenderGuiLayerEvent.Pre event) {
        if (piloted() == null) return;
        // Vehicle health is hidden whenever piloting, but the vanilla crosshair only in first
        // person, where the boresight replaces it; third person keeps it.
        if (event.getName().equals(VanillaGuiLayers.VEHICLE_HEALTH)
                || (event.getName().equals(VanillaGuiLayers.CROSSHAIR) && Minecraft.getInstance().options.getCameraType().isFirstPerson())) {
            event.setCanceled(true);
        }
    }

    /** Hide the first-person hand model while piloting. */
    public static void hideHand(RenderHandEvent event) {
        if (piloted() != null) event.setCanceled(true);
    }

    /** Stop drawing any player who is riding a mech. */
    public static void hidePilot(RenderPlayerEvent.Pre event) {
        // Tests any rendered player, not just the local one, and needs no controlling role: anyone
        // sitting in a mech is hidden.
        if (event.getEntity().getVehicle() instanceof PrmMechEntity) event.setCanceled(true);
    }

    // ---- style / helpers ----

    private static final int HUD = 0xFF7CFF7C;       // structural green
    /**
     * Colours are ARGB; the high byte is alpha, so the dim and faint greens are partly
     * transparent.
     */
    private static final int HUD_DIM = 0xB04CC85C;   // dim green — scales, ticks, secondary text
    private static final int HUD_FAINT = 0x6034A040; // barely-there green for frames / gauge tracks
    private static final int SHADOW = 0x90001A06;
    private static final int AMBER = 0xFFFFB030;     // caution
    private static final int RED = 0xFFFF5040;
    /**
     * Distance in blocks beyond which target() turns the readout amber.
     */
    private static final double REACH = 10.0;

    /**
     * Draws a filled rectangle between the endpoints, so only horizontal or vertical lines come
     * out thin; other endpoints fill their bounding rectangle. The +1 makes both endpoints
     * inclusive since fill's far edge is exclusive, and the shadow pass is 1 px larger on every
     * side and drawn first so the colour sits on top.
     */
    private static void line(GuiGraphics g, int x0, int y0, int x1, int y1, int c) {
        // 1px shadow border + the line, axis-aligned only.
        g.fill(Math.min(x0, x1) - 1, Math.min(y0, y1) - 1, Math.max(x0, x1) + 2, Math.max(y0, y1) + 2, SHADOW);
        g.fill(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1) + 1, Math.max(y0, y1) + 1, c);
    }

    private static void text(GuiGraphics g, Font font, String s, int x, int y, int c) {
        // A drop shadow offset 1 px right and down, drawn before the text so the text covers it.
        g.drawString(font, s, x + 1, y + 1, SHADOW, false);
        g.drawString(font, s, x, y, c, false);
    }

    private static void textC(GuiGraphics g, Font font, String s, int x, int y, int c) {
        // Centres horizontally on x by shifting left half the string width; y stays the top edge.
        text(g, font, s, x - font.width(s) / 2, y, c);
    }

    private static void box(GuiGraphics g, int x0, int y0, int x1, int y1, int c) {
        line(g, x0, y0, x1, y0, c);
        line(g, x0, y1, x1, y1, c);
        line(g, x0, y0, x0, y1, c);
        line(g, x1, y0, x1, y1, c);
    }

    // ---- main render ----

    private static void render(GuiGraphics g, DeltaTracker delta) {
        // Returns early when not piloting, when the GUI is hidden (F1) or with no player, so
        // nothing below needs null checks on these.
        PrmMechEntity mech = piloted();
        Minecraft mc = Minecraft.getInstance();
        if (mech == null || mc.options.hideGui || mc.player == null) return;

        Font font = mc.font;
        int w = g.guiWidth(), h = g.guiHeight();
        int cx = w / 2, cy = h / 2;
        long time = mc.level != null ? mc.level.getGameTime() : 0;
        // Partial tick interpolates view angles between game ticks so the tapes move smoothly at
        // frame rate.
        float pt = delta.getGameTimeDeltaPartialTick(true);
        boolean first = mc.options.getCameraType().isFirstPerson();
        float yaw = Mth.wrapDegrees(mc.player.getViewYRot(pt));
        float pitch = mc.player.getViewXRot(pt);

        if (first) {
            canopy(g, w, h);
            headingTape(g, font, cx, 14, yaw);
            pitchLadder(g, font, cx, cy, h, pitch, mc.options.fov().get());
            boresight(g, cx, cy);

            // Horizontal movement per tick times 20 ticks per second; 0.35 blocks/tick reads 7.0.
            double speed = mech.getDeltaMovement().horizontalDistance() * 20.0; // blocks/s
            tape(g, font, 34, cy, speed, 1, "%.1f", Component.translatable("hud.matrix.mech.speed").getString(), true);
            tape(g, font, w - 34, cy, mech.getY(), 5, "%.0f", Component.translatable("hud.matrix.mech.alt").getString(), false);

            target(g, font, mc, cx, cy);
            dashPips(g, font, mech, cx, cy);
        }
        // The gauge strip, the dock prompt and the caution reflect the chassis, not the camera —
        // show them in both views so the pilot can read power / hull / drill state and dock or
        // undock while watching in third person.
        bottomPanel(g, font, mech, w, h, time);
        // In third person the prompt and caution move to fixed screen positions, because the
        // first-person positions are laid out around the pitch ladder and heading tape.
        dockPrompt(g, font, mech, cx, first ? cy + 76 : h - 70, time);
        caution(g, font, mech, cx, first ? 34 : 8, time);
    }

    // ---- dock / undock prompt ----

    /**
     * Shows the bound dock key while the dock interaction is available — docked: "undock"
     * (always); free: "dock", only when the mech's rack is found and free. Blinks at the
     * caution rate.
     */
    private static void dockPrompt(GuiGraphics g, Font font, PrmMechEntity mech, int cx, int y, long time) {
        // The label follows the player's current binding for the dock key, upper-cased.
        String key = MechClient.DOCK.getTranslatedKeyMessage().getString().toUpperCase();
        String line;
        if (mech.isDocked()) {
            line = Component.translatable("hud.matrix.mech.undock", key).getString();
        } else {
            MechRackBlockEntity rack = MechRackBlockEntity.findFor(mech);
            if (rack == null || !rack.isFree()) return;
            line = Component.translatable("hud.matrix.mech.dock", key).getString();
        }
        int half = font.width(line) / 2 + 6;
        // Alternates bright and dim every 10 game ticks, the same phase that caution() flashes on.
        int c = time / 10 % 2 == 0 ? HUD : HUD_DIM;
        box(g, cx - half, y - 3, cx + half, y + 10, c);
        textC(g, font, line, cx, y, c);
    }

    // ---- canopy (frame: four hairline corner brackets) ----

    private static void canopy(GuiGraphics g, int w, int h) {
        int m = 6, l = 22;
        // Each entry is a corner point plus the x and y directions pointing inward, so every
        // corner gets two 22 px arms set 6 px from the screen edges.
        for (int[] c : new int[][] {{m, m, 1, 1}, {w - m, m, -1, 1}, {m, h - m, 1, -1}, {w - m, h - m, -1, -1}}) {
            line(g, c[0], c[1], c[0] + c[2] * l, c[1], HUD_FAINT);
            line(g, c[0], c[1], c[0], c[1] + c[3] * l, HUD_FAINT);
        }
    }

    // ---- heading tape (top) + pitch ladder ----

    private static void headingTape(GuiGraphics g, Font font, int cx, int y, float yaw) {
        int half = 100; // px each side of center
        // Wrapped yaw lies in -180..180; adding 540 and taking mod 360 gives 0..360 with yaw 0 at
        // 180, which the switch below labels S, and yaw -90 at 90, labelled E.
        float heading = (yaw + 180.0F + 360.0F) % 360.0F;
        line(g, cx - half, y + 8, cx + half, y + 8, HUD_DIM); // base rule

        // Walks whole degrees about 52 either side of the heading; at 2 px per degree that just
        // covers the ±100 px tape, and the bounds check drops anything beyond it.
        for (int d = (int) heading - 52; d <= heading + 52.0F; d++) {
            if (d % 5 != 0) continue;
            int x = cx + Math.round((d - heading) * 2.0F); // 2 px / degree
            if (x < cx - half || x > cx + half) continue;
            // Normalises to 0..359 even for negative d, e.g. d = -40 gives 320.
            int deg = ((d % 360) + 360) % 360;
            // Ticks every 5°, taller and brighter every 15°, labelled every 45° with a cardinal
            // letter or a three-digit number.
            boolean major = deg % 15 == 0;
            line(g, x, y + (major ? 3 : 5), x, y + 8, major ? HUD : HUD_DIM);
            if (deg % 45 == 0) {
                String label = switch (deg) {
                    case 0 -> Component.translatable("hud.matrix.mech.n").getString();
                    case 90 -> Component.translatable("hud.matrix.mech.e").getString();
                    case 180 -> Component.translatable("hud.matrix.mech.s").getString();
                    case 270 -> Component.translatable("hud.matrix.mech.w").getString();
                    default -> String.format("%03d", deg);
                };
                textC(g, font, label, x, y - 7, HUD);
            }
        }
        // readout box under a center caret
        String hdg = String.format("%03d", Math.round(heading) % 360);
        box(g, cx - 12, y + 11, cx + 12, y + 22, HUD);
        textC(g, font, hdg, cx + 1, y + 13, HUD);
        line(g, cx, y + 8, cx, y + 11, HUD);
    }

    private static void pitchLadder(GuiGraphics g, Font font, int cx, int cy, int h, float pitch, int fov) {
        // Pixels per degree from screen height over field of view: 240 px at fov 70 gives about
        // 3.43, so the 10° rung sits about 34 px from the horizon when level.
        float ppd = (float) h / fov;
        for (int p = -80; p <= 80; p += 10) {
            // Rungs move up as pitch grows, and rungs within 40 px of the top or bottom edge are
            // skipped.
            int y = cy + Math.round((p - pitch) * ppd);
            if (y < 40 || y > h - 40) continue;
            // The horizon rung is longer, has a wider centre gap and is bright; the others are
            // dim.
            int len = p == 0 ? 90 : 34;
            int gap = p == 0 ? 26 : 18;
            int c = p == 0 ? HUD : HUD_DIM;
            if (p > 0) {
                // dashed "below horizon" (positive pitch looks down)
                for (int s = 0; s < len; s += 6) {
                    line(g, cx - gap - s - 4, y, cx - gap - s, y, c);
                    line(g, cx + gap + s, y, cx + gap + s + 4, y, c);
                }
            } else {
                line(g, cx - gap - len, y, cx - gap, y, c);
                line(g, cx + gap, y, cx + gap + len, y, c);
            }
            if (p != 0) {
                // End ticks point toward the horizon: up on dashed rungs, down on solid ones.
                line(g, cx - gap - len, y, cx - gap - len, y + (p > 0 ? -3 : 3), c);
                line(g, cx + gap + len, y, cx + gap + len, y + (p > 0 ? -3 : 3), c);
                // Labels are negated so rungs below the horizon read negative, like climb angles.
                String label = String.valueOf(-p);
                text(g, font, label, cx - gap - len - 4 - font.width(label), y - 4, c);
                text(g, font, label, cx + gap + len + 4, y - 4, c);
            }
        }
    }

    /** Aim point — a chevron at screen center. */
    private static void boresight(GuiGraphics g, int cx, int cy) {
        line(g, cx - 14, cy, cx - 6, cy, HUD);
        line(g, cx - 6, cy, cx - 3, cy + 4, HUD);
        line(g, cx - 3, cy + 4, cx, cy, HUD);
        line(g, cx, cy, cx + 3, cy + 4, HUD);
        line(g, cx + 3, cy + 4, cx + 6, cy, HUD);
        line(g, cx + 6, cy, cx + 14, cy, HUD);
    }

    /** A vertical tape: scrolling ladder on a rail + a center readout box + a label. */
    private static void tape(
            GuiGraphics g, Font font, int x, int cy, double value, int step, String fmt, String label, boolean left) {
        int half = 50; // px each side
        // Flips ticks, labels and the readout box to extend away from the rail, rightward for the
        // left-hand speed tape and leftward for the right-hand altitude tape.
        int dir = left ? 1 : -1; // ticks / labels extend outward from the rail
        line(g, x, cy - half, x, cy + half, HUD_DIM); // rail

        // Scale is 4 px per step, so the ±50 px tape spans ±12.5 units at step 1 (speed) and ±62.5
        // blocks at step 5 (altitude).
        double pxPer = 4.0 / step; // 4 px per tick
        // Starts at the step multiple just below the visible low end: speed 7.3 gives floor(-5.2)
        // = -6, so values run -6 up to 19.8 in steps of 1.
        int first = (int) Math.floor((value - half / pxPer) / step) * step;
        for (double v = first; v <= value + half / pxPer; v += step) {
            // Larger values sit higher on screen; those outside the rail are skipped.
            int y = cy - (int) Math.round((v - value) * pxPer);
            if (y < cy - half || y > cy + half) continue;
            // Every fifth step is major: 0, 5, 10 on speed, 0, 25, 50 on altitude.
            boolean major = Math.round(v / step) % 5 == 0;
            line(g, x, y, x + dir * (major ? 6 : 3), y, major ? HUD : HUD_DIM);
            // Major labels within 8 px of centre are suppressed so they don't collide with the
            // readout box.
            if (major && Math.abs(y - cy) > 8) {
                String s = String.format(fmt, v);
                text(g, font, s, left ? x + 8 : x - 8 - font.width(s), y - 4, HUD_DIM);
            }
        }
        // center readout, always at the middle, in a box
        String val = String.format(fmt, value);
        // The box is at least 26 px wide and grows to fit longer readouts.
        int bw = Math.max(26, font.width(val) + 6);
        int bx0 = left ? x + 4 : x - 4 - bw;
        box(g, bx0, cy - 6, bx0 + bw, cy + 6, HUD);
        text(g, font, val, bx0 + (bw - font.width(val)) / 2 + 1, cy - 3, HUD);
        textC(g, font, label, x, cy - half - 11, HUD);
    }

    // ---- lock-on / range target ----

    private static void target(GuiGraphics g, Font font, Minecraft mc, int cx, int cy) {
        HitResult hit = mc.hitResult;
        Component name = null;
        // A block name needs a BLOCK hit type and a level; an entity name is skipped for mech
        // entities. A miss or null hit leaves name null and nothing is drawn.
        if (hit instanceof BlockHitResult b && hit.getType() == HitResult.Type.BLOCK && mc.level != null) {
            name = mc.level.getBlockState(b.getBlockPos()).getBlock().getName();
        } else if (hit instanceof EntityHitResult e && !(e.getEntity() instanceof PrmMechEntity)) {
            name = e.getEntity().getDisplayName();
        }
        if (name == null) return;

        // Distance runs from the player's eye to the exact hit point, not to the block centre.
        double range = hit.getLocation().distanceTo(mc.player.getEyePosition());
        int c = range <= REACH ? HUD : AMBER; // amber when outside mech reach

        // brackets
        int r = 9, l = 4, ty = cy + 14;
        // Four corner brackets 9 px from a centre 14 px below the boresight, each with 4 px arms
        // pointing back toward that centre.
        for (int[] k : new int[][] {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}}) {
            int x = cx + k[0] * r, y = ty + k[1] * r;
            line(g, x, y, x - k[0] * l, y, c);
            line(g, x, y, x, y - k[1] * l, c);
        }
        textC(g, font, name.getString().toUpperCase(), cx, ty + 14, c);
        textC(g, font, String.format("%.1f M", range), cx, ty + 24, c);
    }

    // ---- dash pips ----

    /** Dash pips; one filled per available dash. */
    private static void dashPips(GuiGraphics g, Font font, PrmMechEntity mech, int cx, int cy) {
        int y = cy + 52, n = PrmMechEntity.MAX_DASHES, pw = 16, gap = 4;
        // Centres the row on its total width; three pips would span 3×16 + 2×4 = 56 px, starting
        // at cx - 28.
        int x0 = cx - (n * pw + (n - 1) * gap) / 2;
        for (int i = 0; i < n; i++) {
            int x = x0 + i * (pw + gap);
            boolean full = i < mech.dashes();
            box(g, x, y, x + pw, y + 5, full ? HUD : HUD_DIM);
            if (full) g.fill(x + 1, y + 1, x + pw, y + 5, HUD);
        }
        textC(g, font, Component.translatable("hud.matrix.mech.dash").getString(), cx, y + 8, mech.dashes() > 0 ? HUD : HUD_DIM);
    }

    // ---- bottom strip: vertical bars + drill state ----

    private static void bottomPanel(GuiGraphics g, Font font, PrmMechEntity mech, int w, int h, long time) {
        int y = h - 66;
        int x0 = 12; // left edge

        // Math.max guards against dividing by a zero capacity or max health.
        float energy = (float) mech.energy() / Math.max(1, PrmMechEntity.capacity());
        float hull = mech.getHealth() / Math.max(1.0F, mech.getMaxHealth());
        float cargo = mech.cargoUsed() / (float) PrmMechEntity.CARGO_SLOTS;

        vbar(g, font, x0, y, energy, Component.translatable("hud.matrix.mech.bat").getString(), false);
        vbar(g, font, x0 + 26, y, hull, Component.translatable("hud.matrix.mech.hul").getString(), false);
        vbar(g, font, w - 34, y, cargo, Component.translatable("hud.matrix.mech.crg").getString(), true);

        arm(g, font, x0 + 56, h - 30, mech, PrmMechEntity.ARM_RIGHT, "hud.matrix.mech.arm_r", time);
        arm(g, font, x0 + 56, h - 20, mech, PrmMechEntity.ARM_LEFT, "hud.matrix.mech.arm_l", time);
    }

    /** A 0..1 vertical gauge: a segment ladder that fills bottom-up on a faint track. */
    private static void vbar(GuiGraphics g, Font font, int x, int y, float f, String label, boolean fillWarn) {
        int segs = 12, hgt = 48;
        // Cargo warns only when full (amber); power and hull go amber below 35% and red below 15%.
        int c = fillWarn ? (f >= 1.0F ? AMBER : HUD) : (f < 0.15F ? RED : f < 0.35F ? AMBER : HUD);
        // Fill is clamped to 12 segments; f = 0.3 rounds 3.6 to 4 lit segments, while the
        // percentage label below uses the unclamped value.
        int filled = Math.round(Math.min(1.0F, f) * segs);
        box(g, x - 2, y - 2, x + 15, y + hgt + 1, HUD_DIM);
        for (int i = 0; i < segs; i++) {
            // Segment i counts up from the bottom in 4 px rows (48 / 12), each inset to leave a 1
            // px gap.
            int sy = y + hgt - (i + 1) * hgt / segs;
            g.fill(x + 1, sy + 1, x + 13, sy + hgt / segs - 1, i < filled ? c : HUD_FAINT);
        }
        textC(g, font, label, x + 7, y - 12, c);
        textC(g, font, Math.round(f * 100) + "%", x + 7, y + hgt + 4, c);
    }

    private static void arm(GuiGraphics g, Font font, int x, int y, PrmMechEntity mech, int arm, String key, long time) {
        String state;
        int c;
        // Three states in priority: no drill shows hand, an active drill pulses every 4 ticks, an
        // idle drill shows ready.
        if (!mech.hasDrill(arm)) {
            state = Component.translatable("hud.matrix.mech.hand").getString();
            c = HUD_DIM;
        } else if (mech.isDrilling(arm)) {
            state = Component.translatable("hud.matrix.mech.drilling").getString();
            c = time / 4 % 2 == 0 ? HUD : HUD_DIM; // pulse
        } else {
            state = Component.translatable("hud.matrix.mech.drill_ready").getString();
            c = HUD;
        }
        text(g, font, Component.translatable(key).getString() + "  " + state, x, y, c);
    }

    // ---- caution annunciator ----

    private static void caution(GuiGraphics g, Font font, PrmMechEntity mech, int cx, int y, long time) {
        float energy = (float) mech.energy() / Math.max(1, PrmMechEntity.capacity());
        String warn = null;
        int c = AMBER;
        // Only one warning shows, chosen by priority: no power (red) over low power below 15% over
        // full cargo.
        if (mech.isOutOfPower()) {
            warn = Component.translatable("hud.matrix.mech.no_power").getString();
            c = RED;
        } else if (energy < 0.15F) {
            warn = Component.translatable("hud.matrix.mech.low_power").getString();
        } else if (mech.cargoUsed() >= PrmMechEntity.CARGO_SLOTS) {
            warn = Component.translatable("hud.matrix.mech.cargo_full").getString();
        }
        // Drawn during even 10-tick periods only, giving a 10-on, 10-off flash.
        if (warn == null || time / 10 % 2 != 0) return; // flashing master alarm

        int ww = font.width(warn) + 10;
        // A translucent dark backing behind the box keeps the warning readable over bright
        // scenery.
        g.fill(cx - ww / 2, y, cx + ww / 2, y + 13, 0xA0200000);
        box(g, cx - ww / 2, y, cx + ww / 2, y + 13, c);
        textC(g, font, warn, cx + 1, y + 3, c);
    }
}

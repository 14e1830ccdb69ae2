package org.garnovia.client.blueprint;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

import org.garnovia.content.blueprint.BlueprintData;
import org.garnovia.content.blueprint.BlueprintItem;
import org.garnovia.content.blueprint.BlueprintLayerPayload;
import org.garnovia.content.blueprint.BlueprintPlacePayload;
import org.garnovia.content.blueprint.MachinePlans;
import org.jetbrains.annotations.Nullable;

/**
 * The blueprint as the player sees it: a ghost of the missing part of the machine, held in
 * the world where it belongs, and a readout on screen.
 *
 * <p><b>Grab it</b> (right-click with the blueprint in hand) and the whole machine follows
 * your aim as a ghost, its front facing you. Scroll to lift or drop it, and right-click again
 * to place it there; sneak-right-click lets go of it without placing.
 */
public final class BlueprintClient {

    private static final int RANGE = 96;

    /**
     * Colours are ARGB. The panel's 0xC0 alpha is about 75% opaque.
     */
    private static final int PANEL_BG = 0xC0102448;
    private static final int PANEL_EDGE = 0xFF6E9AD8;
    private static final int TEXT = 0xFFDCE8FF;
    private static final int TEXT_DIM = 0xFF8FA8D0;
    private static final int GOOD = 0xFF7CFF9C;
    private static final int BAD = 0xFFFF6050;
    private static final int AMBER = 0xFFFFC040;

    /** True while a blueprint hangs in the air in front of the player. */
    private static boolean dragging;

    /** Blocks above the aimed position that a held blueprint is raised by. Scroll to raise or lower it. */
    private static int dragHeight;

    private BlueprintClient() {}

    /** The layer rides above the hotbar. */
    public static void init(IEventBus modBus, IEventBus forgeBus) {
        forgeBus.addListener(BlueprintClient::renderWorld);
        forgeBus.addListener(BlueprintClient::onScroll);
        forgeBus.addListener(BlueprintClient::onUse);
        forgeBus.addListener((ClientTickEvent.Post e) -> {
            Minecraft mc = Minecraft.getInstance();
            // This drops the drag as soon as no blueprint is in hand. Otherwise picking one up
            // later would resume the ghost, and the next right-click would place instead of grab.
            if (dragging && (mc.player == null || held(mc.player) == null)) dragging = false;
        });
        // GUI layers are registered on the mod bus, while the listeners above are game events on
        // the other bus.
        modBus.addListener((RegisterGuiLayersEvent e) -> e.registerAbove(
                VanillaGuiLayers.HOTBAR,
                ResourceLocation.fromNamespaceAndPath("matrix", "blueprint"),
                BlueprintClient::renderHud));
    }

    // ------------------------------------------------------------------------------------
    // One reading of the ground, shared by the HUD and the world
    // ------------------------------------------------------------------------------------

    /** What the ground says about the plan laid out on it. */
    private record Layout(
            MachinePlans.Plan plan,
            BlockPos controller,
            Direction facing,
            int layer,
            boolean auto,
            boolean assembled,
            int done,
            int total,
            int wrong,
            Map<Block, Integer> layerNeeds) {}

    /**
     * Read the blueprint's anchor and the blocks around it. {@code null} if the stack has no
     * data or plan, has no anchor, or is anchored in another dimension.
     */
    @Nullable
    private static Layout check(Level level, ItemStack stack) {
        BlueprintData data = BlueprintItem.data(stack);
        MachinePlans.Plan plan = BlueprintItem.plan(stack);
        if (data == null || plan == null || data.anchor().isEmpty()
                || data.anchor().get().dimension() != level.dimension()) return null;
        BlockPos ctrl = data.anchor().get().pos();

        // An assembled controller makes the world view skip the site and the HUD show the
        // assembled line.
        boolean assembled = level.getBlockState(ctrl).is(plan.assembled().get());
        int done = 0, total = 0, wrong = 0;
        int firstOpen = -1;
        for (int y = 0; y < plan.sizeY(); y++)
            for (int z = 0; z < plan.sizeZ(); z++)
                for (int x = 0; x < plan.sizeX(); x++) {
                    Block want = plan.componentAt(x, y, z);
                    if (want == null) continue;
                    total++;
                    BlockState here = level.getBlockState(plan.toWorld(ctrl, data.facing(), x, y, z));
                    if (here.is(want)) {
                        done++;
                    } else {
                        // The scan runs bottom-up, so the first mismatch gives the lowest open
                        // layer. Wrong blocks count as open too, not just air.
                        if (firstOpen < 0) firstOpen = y;
                        // Air is a hole to march through, not a mistake to warn about.
                        if (!here.canBeReplaced()) wrong++;
                    }
                }

        // Automatic: follow the lowest layer still missing a block, or the top layer once
        // nothing is missing. Pinned: the chosen layer, clamped to the plan's height.
        boolean auto = data.layer() < 0;
        // Pinned layers are only clamped from above, because auto already covers negative values.
        // For example, a pinned 7 on a 5-high plan shows layer 4.
        int layer = auto
                ? (firstOpen < 0 ? plan.sizeY() - 1 : firstOpen)
                : Math.min(data.layer(), plan.sizeY() - 1);
        // The map keeps first-seen order of the z-then-x scan, so the HUD list stays stable from
        // frame to frame.
        Map<Block, Integer> needs = new LinkedHashMap<>();
        for (int z = 0; z < plan.sizeZ(); z++)
            for (int x = 0; x < plan.sizeX(); x++) {
                Block want = plan.componentAt(x, layer, z);
                // Positions holding a wrong block count as needed as well, since they still lack
                // the planned block.
                if (want != null && !level.getBlockState(plan.toWorld(ctrl, data.facing(), x, layer, z)).is(want))
                    needs.merge(want, 1, Integer::sum);
            }

        return new Layout(plan, ctrl, data.facing(), layer, auto, assembled, done, total, wrong, needs);
    }

    /** Every blueprint the player carries, hotbar first. */
    private static List<ItemStack> blueprints(Player player) {
        List<ItemStack> list = new ArrayList<>();
        // The main items list comes first, so hotbar slots lead, and the offhand follows. Armor
        // slots are not searched.
        for (ItemStack s : player.getInventory().items) if (s.getItem() instanceof BlueprintItem) list.add(s);
        for (ItemStack s : player.getInventory().offhand) if (s.getItem() instanceof BlueprintItem) list.add(s);
        return list;
    }

    /** The blueprint in either hand, if it carries blueprint data. */
    @Nullable
    private static ItemStack held(Player player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(hand);
            if (s.getItem() instanceof BlueprintItem && BlueprintItem.data(s) != null) return s;
        }
        return null;
    }

    // ------------------------------------------------------------------------------------
    // The ghost machine in the world
    // ------------------------------------------------------------------------------------

    /** A {@link VertexConsumer} that pushes everything it's given through at a fixed alpha. */
    private record Faded(VertexConsumer inner, float alpha) implements VertexConsumer {
        @Override public VertexConsumer addVertex(float x, float y, float z) { inner.addVertex(x, y, z); return this; }
        /**
         * Only alpha is scaled. For example, a = 255 at alpha 0.45 becomes (int) 114.75 = 114.
         */
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { inner.setColor(r, g, b, (int) (a * alpha)); return this; }
        @Override public VertexConsumer setUv(float u, float v) { inner.setUv(u, v); return this; }
        @Override public VertexConsumer setUv1(int u, int v) { inner.setUv1(u, v); return this; }
        @Override public VertexConsumer setUv2(int u, int v) { inner.setUv2(u, v); return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { inner.setNormal(x, y, z); return this; }
    }

    /** Where a held blueprint would be anchored right now. */
    private static BlockPos dragTarget(Minecraft mc) {
        BlockPos base;
        // A replaceable block such as grass is anchored into directly; anything else is anchored
        // onto the clicked face. With no block hit, the point 6 blocks along the look vector is
        // used.
        if (mc.hitResult instanceof BlockHitResult hit && hit.getType() != HitResult.Type.MISS)
            base = mc.level.getBlockState(hit.getBlockPos()).canBeReplaced()
                    ? hit.getBlockPos()
                    : hit.getBlockPos().relative(hit.getDirection());
        else
            base = BlockPos.containing(mc.player.getEyePosition().add(mc.player.getLookAngle().scale(6)));
        // The height offset is applied last and stays within -16..32 because onScroll clamps it.
        return base.above(dragHeight);
    }

    /** The reverse of the player's facing, so the machine's front faces them. */
    private static Direction dragFacing(Minecraft mc) {
        return mc.player.getDirection().getOpposite();
    }

    /** Right-click with the blueprint grabs it, and right-click again sets it down. */
    private static void onUse(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        if (!event.isUseItem() || mc.player == null || mc.level == null) return;
        ItemStack stack = held(mc.player);
        if (stack == null || BlueprintItem.plan(stack) == null) return;
        // Cancelling stops the vanilla item use and block interaction, and no hand swing plays.
        event.setCanceled(true);
        event.setSwingHand(false);

        boolean sneaking = mc.player.isShiftKeyDown();
        BlueprintData data = BlueprintItem.data(stack);

        if (dragging) {
            dragging = false;
            // Sneaking while dragging just lets go; only a plain use sends the place request.
            if (!sneaking) PacketDistributor.sendToServer(
                    new BlueprintPlacePayload(true, dragTarget(mc), dragFacing(mc)));
        } else if (sneaking) {
            // Sneak-use on an anchored blueprint asks the server to release the anchor.
            if (data.anchor().isPresent())
                PacketDistributor.sendToServer(new BlueprintPlacePayload(false, BlockPos.ZERO, Direction.NORTH));
        } else {
            dragging = true;
            // Every fresh grab starts at the aimed height.
            dragHeight = 0;
            mc.player.playSound(SoundEvents.BOOK_PAGE_TURN, 0.8f, 1.2f);
        }
    }

    private static void renderWorld(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        List<ItemStack> stacks = blueprints(mc.player);
        if (stacks.isEmpty()) return;

        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        float time = mc.level.getGameTime() + event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // The pulse swings between 0.30 and 0.60. At 0.15 rad per tick, one cycle is about 42
        // ticks.
        float pulse = 0.45f + 0.15f * Mth.sin(time * 0.15f);

        ItemStack inHand = held(mc.player);
        // The held stack may carry data without a plan, so the plan is checked before drawing the
        // drag ghost.
        if (dragging && inHand != null && BlueprintItem.plan(inHand) != null)
            drawDrag(mc, BlueprintItem.plan(inHand), dragTarget(mc), dragFacing(mc), pose, buffers, cam, pulse);

        // Every site you carry a blueprint for, not just the one on your arm.
        Set<String> seen = new HashSet<>();
        for (ItemStack stack : stacks) {
            // This is an identity check, so only the exact stack being dragged is skipped here,
            // since it is drawn as the drag ghost. Other copies of the same blueprint still draw
            // their anchored site.
            if (dragging && stack == inHand) continue;
            Layout layout = check(mc.level, stack);
            if (layout == null || layout.assembled()
                    || !seen.add(layout.plan().id() + layout.controller() + layout.facing())
                    || layout.controller().distToCenterSqr(cam) > (double) RANGE * RANGE) continue;
            draw(mc, layout, pose, buffers, cam, pulse);
        }

        // draw and drawDrag only queue vertices into the shared buffers. These two calls flush the
        // two render types they used, once everything is queued.
        buffers.endBatch(Sheets.translucentCullBlockSheet());
        buffers.endBatch(RenderType.lines());
    }

    private static void draw(Minecraft mc, Layout layout, PoseStack pose,
                             MultiBufferSource.BufferSource buffers, Vec3 cam, float pulse) {
        MachinePlans.Plan plan = layout.plan();

        VertexConsumer translucent = buffers.getBuffer(Sheets.translucentCullBlockSheet());
        // The lambda ignores the render type the block model asks for, so every part of the ghost
        // goes into the translucent sheet. That is what lets the faded alpha show even for solid
        // blocks.
        MultiBufferSource ghost = t -> new Faded(translucent, pulse);
        MultiBufferSource ghostDim = t -> new Faded(translucent, 0.22f);

        for (int y = 0; y < plan.sizeY(); y++)
            for (int z = 0; z < plan.sizeZ(); z++)
                for (int x = 0; x < plan.sizeX(); x++) {
                    Block want = plan.componentAt(x, y, z);
                    if (want == null) continue;
                    BlockPos pos = plan.toWorld(layout.controller(), layout.facing(), x, y, z);
                    BlockState state = mc.level.getBlockState(pos);
                    if (state.is(want)) continue;
                    // Boxes are shifted by the camera position because the pose stack here is
                    // camera-relative.
                    AABB box = new AABB(pos).move(-cam.x, -cam.y, -cam.z);
                    VertexConsumer lines = buffers.getBuffer(RenderType.lines());

                    // Inflating by 0.01 puts the outline just outside the wrong block's faces, so
                    // it does not flicker against them.
                    if (!state.canBeReplaced()) {
                        // A wrong block is in the way. Don't draw a ghost into it; just say
                        // "this block is wrong", and where.
                        LevelRenderer.renderLineBox(pose, lines, box.inflate(0.01), 1f, 0.25f, 0.2f, 1f);
                    } else if (y > layout.layer()) {
                        // Future floors: a quiet lattice, so the shape is there without the noise.
                        LevelRenderer.renderLineBox(pose, lines, box.deflate(0.05), 0.45f, 0.7f, 1f, 0.18f);
                    } else {
                        // The ghost itself — the real mesh of the block we're missing.
                        pose.pushPose();
                        // A 0.03 inset plus a 0.94 scale gives 0.03 + 0.94 + 0.03 = 1, so the
                        // ghost sits centred inside its block. Its faces stay off the block
                        // boundary and the outline boxes.
                        pose.translate(pos.getX() - cam.x + 0.03, pos.getY() - cam.y + 0.03, pos.getZ() - cam.z + 0.03);
                        pose.scale(0.94f, 0.94f, 0.94f);
                        mc.getBlockRenderer().renderSingleBlock(
                                want.defaultBlockState(), pose,
                                y == layout.layer() ? ghost : ghostDim,
                                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                        pose.popPose();
                        if (y == layout.layer())
                            LevelRenderer.renderLineBox(pose, lines, box.deflate(0.02), 0.35f, 0.85f, 1f, 0.9f);
                    }
                }

        // Mark the controller.
        AABB c = new AABB(layout.controller()).move(-cam.x, -cam.y, -cam.z).inflate(0.04);
        LevelRenderer.renderLineBox(pose, buffers.getBuffer(RenderType.lines()), c, 1f, 0.85f, 0.25f, 1f);
    }

    /** The machine a grabbed blueprint would place, anchored at its controller: ghost blocks
     * where they fit, red outlines where something is in the way, and a frame around the whole. */
    private static void drawDrag(Minecraft mc, MachinePlans.Plan plan, BlockPos ctrl, Direction facing,
                                 PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 cam, float pulse) {
        VertexConsumer translucent = buffers.getBuffer(Sheets.translucentCullBlockSheet());
        MultiBufferSource base = t -> new Faded(translucent, pulse);
        MultiBufferSource upper = t -> new Faded(translucent, 0.18f);
        for (int y = 0; y < plan.sizeY(); y++)
            for (int z = 0; z < plan.sizeZ(); z++)
                for (int x = 0; x < plan.sizeX(); x++) {
                    Block want = plan.componentAt(x, y, z);
                    if (want == null) continue;
                    BlockPos pos = plan.toWorld(ctrl, facing, x, y, z);
                    // Any block that cannot be replaced counts as in the way here, even one that
                    // matches the plan.
                    if (!mc.level.getBlockState(pos).canBeReplaced()) {
                        // Something's in the way. Outline it instead of drawing a ghost block.
                        LevelRenderer.renderLineBox(pose, buffers.getBuffer(RenderType.lines()),
                                new AABB(pos).move(-cam.x, -cam.y, -cam.z).inflate(0.01), 1f, 0.25f, 0.2f, 1f);
                        continue;
                    }
                    pose.pushPose();
                    pose.translate(pos.getX() - cam.x + 0.03, pos.getY() - cam.y + 0.03, pos.getZ() - cam.z + 0.03);
                    pose.scale(0.94f, 0.94f, 0.94f);
                    mc.getBlockRenderer().renderSingleBlock(
                            want.defaultBlockState(), pose, y == 0 ? base : upper,
                            LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                    pose.popPose();
                }
        BlockPos a = plan.toWorld(ctrl, facing, 0, 0, 0);
        // The plan's two corners can swap order once rotated by facing. Taking min and max, then
        // adding 1, makes the frame cover both end blocks.
        BlockPos b = plan.toWorld(ctrl, facing, plan.sizeX() - 1, plan.sizeY() - 1, plan.sizeZ() - 1);
        AABB all = new AABB(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()) + 1, Math.max(a.getY(), b.getY()) + 1, Math.max(a.getZ(), b.getZ()) + 1);
        LevelRenderer.renderLineBox(pose, buffers.getBuffer(RenderType.lines()),
                all.move(-cam.x, -cam.y, -cam.z), 0.35f, 0.85f, 1f, 1f);
        LevelRenderer.renderLineBox(pose, buffers.getBuffer(RenderType.lines()),
                new AABB(ctrl).move(-cam.x, -cam.y, -cam.z).inflate(0.04), 1f, 0.85f, 0.25f, 1f);
    }

    /** Scroll raises and lowers a held blueprint. Shift-scroll changes the layer of an anchored one. */
    private static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Scrolling inside a screen is left alone, and events with no vertical delta are ignored.
        if (mc.player == null || mc.screen != null || event.getScrollDeltaY() == 0) return;

        if (dragging && held(mc.player) != null) {
            // Each event moves exactly one block whatever its delta, clamped to -16..32.
            dragHeight = Mth.clamp(dragHeight + (event.getScrollDeltaY() > 0 ? 1 : -1), -16, 32);
            event.setCanceled(true);
            return;
        }
        if (!mc.player.isShiftKeyDown()) return;
        ItemStack stack = held(mc.player);
        // held() only returns stacks whose data is non-null, so anchor() can be read directly.
        if (stack == null || BlueprintItem.data(stack).anchor().isEmpty()) return;

        PacketDistributor.sendToServer(
                new BlueprintLayerPayload(event.getScrollDeltaY() > 0 ? 1 : -1));
        event.setCanceled(true);
    }

    // ------------------------------------------------------------------------------------
    // The little card
    // ------------------------------------------------------------------------------------

    private static void renderHud(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;

        ItemStack stack = held(mc.player);
        if (stack == null) return;
        MachinePlans.Plan plan = BlueprintItem.plan(stack);
        if (plan == null) return;

        Font font = mc.font;
        List<Line> lines = new ArrayList<>();

        lines.add(new Line(Component.translatable("hud.matrix.blueprint.title",
                Component.translatable(plan.nameKey())).getString(), TEXT));

        Layout layout = check(mc.level, stack);

        if (dragging) {
            // Where it would land, before you let go.
            BlockPos at = dragTarget(mc);
            lines.add(new Line(Component.translatable("hud.matrix.blueprint.drag").getString(), AMBER));
            lines.add(new Line(Component.translatable("hud.matrix.blueprint.height",
                    (dragHeight > 0 ? "+" : "") + dragHeight, at.getY()).getString(), TEXT));
            lines.add(new Line(Component.translatable("hud.matrix.blueprint.drag_keys").getString(), TEXT_DIM));
        } else if (layout == null) {
            lines.add(new Line(Component.translatable("hud.matrix.blueprint.place").getString(), AMBER));
        } else if (layout.assembled()) {
            lines.add(new Line(Component.translatable("hud.matrix.blueprint.assembled").getString(), GOOD));
        } else {
            lines.add(new Line(Component.translatable(
                    layout.auto() ? "hud.matrix.blueprint.layer_auto" : "hud.matrix.blueprint.layer",
                    layout.layer() + 1, plan.sizeY()).getString(), TEXT));
            lines.add(new Line(Component.translatable("hud.matrix.blueprint.done",
                    layout.done(), layout.total()).getString(),
                    layout.done() == layout.total() ? GOOD : TEXT));
            if (layout.wrong() > 0)
                lines.add(new Line(Component.translatable("hud.matrix.blueprint.wrong",
                        layout.wrong()).getString(), BAD));

            // Every block matches but the controller is not assembled yet.
            if (layout.done() == layout.total()) {
                // Every block is placed; point the player to the wrench.
                lines.add(new Line(Component.translatable("hud.matrix.blueprint.wrench").getString(), GOOD));
            } else {
                lines.add(new Line(Component.translatable("hud.matrix.blueprint.needs").getString(), TEXT_DIM));
                for (var e : layout.layerNeeds().entrySet())
                    lines.add(new Line(" " + e.getValue() + " × " + e.getKey().getName().getString(), TEXT));
            }

            lines.add(new Line(Component.translatable("hud.matrix.blueprint.keys").getString(), TEXT_DIM));
        }

        int w = 0;
        for (Line l : lines) w = Math.max(w, font.width(l.text));

        int x = 6;
        // Lines are 10 px tall, so subtracting lines × 5 centres the card vertically. For example,
        // 6 lines gives y = guiHeight/2 − 30 and h = 66.
        int y = g.guiHeight() / 2 - lines.size() * 5;
        int h = lines.size() * 10 + 6;
        // The card is 5 px wider than the text on each side, with a 1 px edge drawn over each
        // border.
        g.fill(x, y, x + w + 10, y + h, PANEL_BG);
        g.fill(x, y, x + w + 10, y + 1, PANEL_EDGE);
        g.fill(x, y + h - 1, x + w + 10, y + h, PANEL_EDGE);
        g.fill(x, y, x + 1, y + h, PANEL_EDGE);
        g.fill(x + w + 9, y, x + w + 10, y + h, PANEL_EDGE);

        for (int i = 0; i < lines.size(); i++)
            g.drawString(font, lines.get(i).text, x + 5, y + 4 + i * 10, lines.get(i).colour, false);
    }

    private record Line(String text, int colour) {}
}

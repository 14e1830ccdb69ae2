package org.garnovia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.garnovia.content.urm2.Urm2ControllerBlock;
import org.garnovia.content.urm2.Urm2ControllerBlockEntity;
import org.garnovia.content.urm2.Urm2Layout;

/**
 * Draws the assembled URM-2 from its standalone baked model, which spans far more
 * than one block, rotated to the controller's facing. The feeder fan is a second
 * baked model spun about {@link Urm2Layout#FAN_PIVOT} by
 * {@link Urm2ControllerBlockEntity#getFanAngle(float)}.
 *
 * Eight indicator lamps (an amber and a red column of four rows) on the front
 * panel are drawn as quads from the lamp state bits of
 * {@link Urm2ControllerBlockEntity#getLampState()}, with an additive halo over the
 * lit ones.
 */
public class Urm2Renderer implements BlockEntityRenderer<Urm2ControllerBlockEntity> {

    public static final ModelResourceLocation MACHINE =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("matrix", "block/urm2"));
    public static final ModelResourceLocation FAN_ROTOR =
            ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("matrix", "block/urm2_fan_rotor"));

    private static final ResourceLocation LAMP =
            ResourceLocation.fromNamespaceAndPath("matrix", "textures/misc/urm2_lamp.png");

    /** Lamp columns and depth in model pixel units on the front panel. */
    private static final float LAMP_AMBER_X = -29;
    private static final float LAMP_RED_X = -31;
    private static final float LAMP_Z = -30.6f;
    /** Lamp rows in model pixel units, top to bottom. */
    private static final float[] LAMP_ROWS_Y = {26, 23, 20, 17};
    private static final int AMBER = 0xFFB030;
    private static final int RED = 0xFF3B2B;

    @Override
    public void render(Urm2ControllerBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction facing = state.getValue(Urm2ControllerBlock.FACING);
        ModelManager modelManager = Minecraft.getInstance().getModelManager();
        BakedModel machine = modelManager.getModel(MACHINE);
        BakedModel rotor = modelManager.getModel(FAN_ROTOR);
        ModelBlockRenderer renderer = Minecraft.getInstance().getBlockRenderer().getModelRenderer();
        VertexConsumer consumer = buffers.getBuffer(RenderType.cutout());

        // Use the brighter of the controller's light and the light four blocks above
        // it, separately for block and sky light.
        int sky = be.getLevel() != null
                ? LevelRenderer.getLightColor(be.getLevel(), be.getBlockPos().above(4))
                : light;
        // Block light (low 16 bits) and sky light (high 16 bits) are maxed separately. For
        // example, light 0x00A00020 and sky 0x003000F0 give 0x00A000F0.
        int lit = Math.max(light & 0xFFFF, sky & 0xFFFF) | Math.max(light >>> 16, sky >>> 16) << 16;

        float k = Urm2Layout.SCALE;
        poseStack.pushPose();
        poseStack.translate(0.5, 0.0, 0.5);
        // toYRot() is 180 for NORTH, so north needs no turn and south turns 180. The same angle is
        // repeated for the lamps and must stay in step with it.
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        poseStack.translate(-0.5, 0.0, -0.5);
        // The translate runs before the scale, so it is in block units. OFFSET / k / 16 turns the
        // model's offset into blocks.
        poseStack.translate(
                -Urm2Layout.OFFSET / k / 16f - Urm2Layout.CTRL_X,
                -Urm2Layout.OFFSET / k / 16f - Urm2Layout.CTRL_Y,
                -Urm2Layout.OFFSET / k / 16f - Urm2Layout.CTRL_Z);
        poseStack.scale(1 / k, 1 / k, 1 / k);

        renderer.renderModel(poseStack.last(), consumer, state, machine,
                1, 1, 1, lit, overlay, ModelData.EMPTY, RenderType.cutout());

        // The fan spins about its pivot around the X axis, in model space.
        float[] p = Urm2Layout.FAN_PIVOT;
        // The pivot is given in the space after scale(1/k), the same space the machine model is
        // drawn in. That way the rotor turns about the same point the layout puts it at.
        double px = (p[0] * k + Urm2Layout.OFFSET) / 16;
        double py = (p[1] * k + Urm2Layout.OFFSET) / 16;
        double pz = (p[2] * k + Urm2Layout.OFFSET) / 16;
        // Translate, rotate, translate back spins the rotor about the pivot. With a different
        // order it would swing about the model origin instead.
        poseStack.translate(px, py, pz);
        poseStack.mulPose(Axis.XP.rotationDegrees(be.getFanAngle(partialTick)));
        poseStack.translate(-px, -py, -pz);

        renderer.renderModel(poseStack.last(), consumer, state, rotor,
                1, 1, 1, lit, overlay, ModelData.EMPTY, RenderType.cutout());
        poseStack.popPose();

        // Lamps only need the facing rotation; their quads carry their own offset.
        poseStack.pushPose();
        // This is a fresh pose with only the facing turn, since quad() adds the controller offset
        // itself. Reusing the machine pose would apply the scale twice.
        poseStack.translate(0.5, 0.0, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        poseStack.translate(-0.5, 0.0, -0.5);
        renderLamps(be, poseStack, buffers, lit);
        poseStack.popPose();
    }

    private static void renderLamps(Urm2ControllerBlockEntity be, PoseStack poseStack,
                                    MultiBufferSource buffers, int lit) {
        int s = be.getLampState();
        boolean on = (s & Urm2ControllerBlockEntity.LAMP_HAS_POWER) != 0;
        long time = be.getLevel() != null ? be.getLevel().getGameTime() : 0;
        // Flips every 10 game ticks (a 20-tick period). The screen uses the same formula, so both
        // blink together.
        boolean blink = time / 10 % 2 == 0;
        int filled = s & Urm2ControllerBlockEntity.LAMP_FILLED_MASK;
        boolean running = (s & Urm2ControllerBlockEntity.LAMP_RUNNING) != 0;

        // Amber column fills from the bottom row up; while running, the next row
        // blinks.
        boolean[] amber = new boolean[4];
        // Red column: the top row blinks on low power, the others show the fault
        // bits 0x40, 0x80 and 0x100.
        boolean[] red = new boolean[4];
        // Row 0 is the top, so i counts up from the bottom. With filled = 2 and running, rows 3
        // and 2 are lit and row 1 blinks. If filled is 4 or more, all four rows are lit and none
        // blinks.
        for (int i = 0; i < 4; i++) amber[3 - i] = on && (i < filled || (running && i == filled && blink));
        red[0] = on && (s & Urm2ControllerBlockEntity.LAMP_POWER_OK) == 0 && blink;
        red[1] = on && (s & Urm2ControllerBlockEntity.LAMP_NO_SCRAP) != 0;
        red[2] = on && (s & Urm2ControllerBlockEntity.LAMP_TANK_FULL) != 0;
        red[3] = on && (s & Urm2ControllerBlockEntity.LAMP_PRODUCED) != 0;

        // Every lamp is drawn, lit or not. Unlit ones are dimmed rather than skipped.
        VertexConsumer core = buffers.getBuffer(RenderType.entityCutoutNoCull(LAMP));
        for (int row = 0; row < 4; row++) {
            lamp(poseStack, core, LAMP_AMBER_X, LAMP_ROWS_Y[row], AMBER, amber[row], lit);
            lamp(poseStack, core, LAMP_RED_X, LAMP_ROWS_Y[row], RED, red[row], lit);
        }

        // Additive halo over lit lamps only.
        VertexConsumer glow = buffers.getBuffer(RenderType.eyes(LAMP));
        for (int row = 0; row < 4; row++) {
            if (amber[row]) halo(poseStack, glow, LAMP_AMBER_X, LAMP_ROWS_Y[row], AMBER);
            if (red[row]) halo(poseStack, glow, LAMP_RED_X, LAMP_ROWS_Y[row], RED);
        }
    }

    /** Draws one 1px lamp face: unlit lamps are dimmed to 30% and take the world
     *  light, lit ones are full-bright. */
    private static void lamp(PoseStack poseStack, VertexConsumer core, float x, float y, int rgb,
                             boolean on, int lit) {
        // 0.3 dims unlit lamps. Unlit lamps also take the world light; lit ones ignore it.
        float k = on ? 1f : 0.3f;
        float r = ((rgb >> 16) & 0xFF) / 255f * k;
        float g = ((rgb >> 8) & 0xFF) / 255f * k;
        float b = (rgb & 0xFF) / 255f * k;
        // The core sits 0.04 model pixels beyond the halo along -Z, the side its normal faces, so
        // the halo stays behind it.
        quad(poseStack, core, x, y, 1, LAMP_Z - 0.08f, r, g, b, 1, on ? LightTexture.FULL_BRIGHT : lit, OverlayTexture.NO_OVERLAY);
    }

    /** A full-bright 3x3 glow around a lit lamp at 35% of its color. */
    private static void halo(PoseStack poseStack, VertexConsumer glow, float x, float y, int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255f * 0.35f;
        float g = ((rgb >> 8) & 0xFF) / 255f * 0.35f;
        float b = (rgb & 0xFF) / 255f * 0.35f;
        // Starting one pixel up-left with size 3 centres the glow on the 1px lamp.
        quad(poseStack, glow, x - 1, y - 1, 3, LAMP_Z - 0.04f, r, g, b, 1, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
    }

    private static void quad(PoseStack poseStack, VertexConsumer vc, float px, float py, float size,
                             float pz, float r, float g, float b, float a, int light, int overlay) {
        // This turns panel pixels into block units relative to the controller cell. For amber,
        // (-29 + 56) / 16 = 1.6875 blocks before CTRL_X is taken off. Z works the same way:
        // (-30.68 + 32) / 16 = 0.0825.
        float x0 = (px - -56) / 16 - Urm2Layout.CTRL_X;
        float x1 = x0 + size / 16;
        float y0 = py / 16 - Urm2Layout.CTRL_Y;
        float y1 = y0 + size / 16;
        float z = (pz - -32) / 16 - Urm2Layout.CTRL_Z;
        PoseStack.Pose pose = poseStack.last();
        // u runs from 0 at x1 to 1 at x0, and v from 1 at the bottom to 0 at the top, so one copy
        // of the texture fills the quad.
        vertex(vc, pose, x1, y0, z, 0, 1, r, g, b, a, light, overlay);
        vertex(vc, pose, x0, y0, z, 1, 1, r, g, b, a, light, overlay);
        vertex(vc, pose, x0, y1, z, 1, 0, r, g, b, a, light, overlay);
        vertex(vc, pose, x1, y1, z, 0, 0, r, g, b, a, light, overlay);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, float r, float g, float b, float a, int light, int overlay) {
        vc.addVertex(pose, x, y, z)
                .setColor(r, g, b, a)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, 0, 0, -1);
    }

    @Override
    public AABB getRenderBoundingBox(Urm2ControllerBlockEntity be) {
        // Grows 8 blocks sideways and 5 up and down around the controller so the large model is
        // not culled in any facing.
        return new AABB(be.getBlockPos()).inflate(8, 5, 8);
    }

    @Override
    public boolean shouldRenderOffScreen(Urm2ControllerBlockEntity be) {
        return true;
    }

    @Override
    public int getViewDistance() {
        // Draw distance is 128 blocks.
        return 128;
    }
}

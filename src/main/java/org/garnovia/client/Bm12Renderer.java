/*
 * Draws the controller block entity. The pose is first turned about the block centre to match the
 * block's facing, and the four chamber specimens are drawn in that space. Then the pose is shifted
 * and scaled into model space, where the body, the full-bright lights, the four rotors and lastly
 * the translucent glass are drawn. Each controller's specimen entity is cached in a weak map and
 * rebuilt only when its species id changes. models() returns all seven model locations that render
 * looks up.
 */
package org.garnovia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.garnovia.content.bm12.Bm12ControllerBlock;
import org.garnovia.content.bm12.Bm12ControllerBlockEntity;
import org.garnovia.content.bm12.Bm12Layout;
import org.jetbrains.annotations.Nullable;

/**
 * The BM12 controller. The body, the emissive lights and the glass are drawn as
 * baked models, and the four rotors spin on Z about their pivots. When a species
 * is set, a specimen is drawn in each of the four chambers.
 */
public class Bm12Renderer implements BlockEntityRenderer<Bm12ControllerBlockEntity> {

    public static final ModelResourceLocation BODY = model("bm12");
    public static final ModelResourceLocation GLASS = model("bm12_translucent");
    public static final ModelResourceLocation LIGHTS = model("bm12_emissive");
    public static final List<ModelResourceLocation> FANS = List.of(model("bm12_fan0_rotor"),
            model("bm12_fan1_rotor"), model("bm12_fan2_rotor"), model("bm12_fan3_rotor"));
    /** Rotor pivots in model pixels, before scaling. */
    private static final float[][] FAN_PIVOTS = {
            {86, 17, 75.5f}, {66, 17, 75.5f}, {46, 17, 75.5f}, {26, 17, 75.5f},
    };
    /** Chamber centres in model pixels. */
    private static final float[][] CHAMBERS = {
            {86, 40, 41}, {66, 40, 41}, {46, 40, 41}, {26, 40, 41},
    };
    private static final float CHAMBER_H = 1.7F;
    private static final float CHAMBER_W = 0.72F;
    /** Client-side display entities, one per controller. */
    private static final Map<Bm12ControllerBlockEntity, Entity> SPECIMENS = new WeakHashMap<>();

    /**
     * Each location is a standalone model under the "matrix" namespace, with the given name
     * prefixed by "block/".
     */
    private static ModelResourceLocation model(String name) {
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("matrix", "block/" + name));
    }

    public static List<ModelResourceLocation> models() {
        // The order is body, glass and lights, then the four rotors in FANS order.
        List<ModelResourceLocation> all = new ArrayList<>(List.of(BODY, GLASS, LIGHTS));
        all.addAll(FANS);
        return all;
    }

    @Override
    public void render(Bm12ControllerBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        Direction facing = state.getValue(Bm12ControllerBlock.FACING);
        ModelManager models = Minecraft.getInstance().getModelManager();
        // Light is also sampled four blocks above the controller. Without a level, the block's own
        // packed light is reused, so lit equals light.
        int above = be.getLevel() != null ? LevelRenderer.getLightColor(be.getLevel(), be.getBlockPos().above(4)) : light;
        // Takes the maximum of each half of the packed light separately: block light in the low 16
        // bits and sky light in the high 16. Example: if light carries only block light and above
        // carries only sky light, lit keeps both.
        int lit = Math.max(light & 0xFFFF, above & 0xFFFF) | (Math.max(light >>> 16, above >>> 16) << 16);

        float k = Bm12Layout.SCALE;
        float off = Bm12Layout.OFFSET;

        pose.pushPose();
        // Rotating between the two half-block translations turns the pose about the block's
        // vertical centre line, not about its corner.
        pose.translate(0.5F, 0.0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180.0F));
        pose.translate(-0.5F, 0.0F, -0.5F);

        // Chambers are drawn before the model-space transform, so CHAMBERS positions are converted
        // to blocks with their own /16 and CTRL offsets.
        Entity specimen = specimen(be);
        if (specimen != null) {
            renderChambers(be, specimen, partialTick, pose, buffers);
        }

        // After this translate and the 1/k scale, a model-pixel point p drawn at (p*k+off)/16
        // lands at p/16 - CTRL. The off/k/16 term cancels, so rotor pivots line up with the
        // chamber formula.
        pose.translate(-off / k / 16f - Bm12Layout.CTRL_X, -off / k / 16f - Bm12Layout.CTRL_Y, -off / k / 16f - Bm12Layout.CTRL_Z);
        pose.scale(1.0F / k, 1.0F / k, 1.0F / k);

        draw(pose, buffers, RenderType.cutout(), state, models.getModel(BODY), lit, overlay);
        // Full-bright light keeps the emissive model lit whatever the world light is.
        draw(pose, buffers, RenderType.cutout(), state, models.getModel(LIGHTS), LightTexture.FULL_BRIGHT, overlay);

        float angle = be.getFanAngle(partialTick);
        for (int i = 0; i < FANS.size(); i++) {
            float[] p = FAN_PIVOTS[i];
            // Pivots are converted the same way as model coordinates, because this rotation is
            // applied inside the scaled pose.
            float px = (p[0] * k + off) / 16f;
            float py = (p[1] * k + off) / 16f;
            float pz = (p[2] * k + off) / 16f;
            pose.pushPose();
            pose.translate(px, py, pz);
            // Each rotor is offset by 20 degrees per index. Rotor 0 sits at -angle and rotor 3 at
            // -angle+60, so the blades are out of step.
            pose.mulPose(Axis.ZP.rotationDegrees(-angle + i * 20));
            pose.translate(-px, -py, -pz);
            draw(pose, buffers, RenderType.cutout(), state, models.getModel(FANS.get(i)), lit, overlay);
            pose.popPose();
        }

        // Glass goes last with the translucent type, after all the cutout geometry.
        draw(pose, buffers, RenderType.translucent(), state, models.getModel(GLASS), lit, overlay);
        pose.popPose();
    }

    @Nullable
    private static Entity specimen(Bm12ControllerBlockEntity be) {
        ResourceLocation species = be.getClientSpecies();
        // Without a species or a level, the cached entry is dropped so a later species change
        // starts fresh.
        if (species == null || be.getLevel() == null) {
            SPECIMENS.remove(be);
            return null;
        }
        Entity cached = SPECIMENS.get(be);
        // The cache is reused only while its entity type's registry key still equals the requested
        // species.
        if (cached != null && BuiltInRegistries.ENTITY_TYPE.getKey(cached.getType()).equals(species)) {
            return cached;
        }
        // An unknown id, or a type whose create returns null, yields null. That null is stored and
        // returned, and nothing is drawn.
        Entity built = BuiltInRegistries.ENTITY_TYPE.getOptional(species)
                .map(type -> type.create(be.getLevel()))
                .orElse(null);
        // Yaw, body and head rotation are zeroed so the chamber transforms alone decide facing. AI
        // is switched off for mobs.
        if (built instanceof LivingEntity living) {
            living.setYRot(0.0F);
            living.yBodyRot = 0.0F;
            living.yHeadRot = 0.0F;
            if (living instanceof Mob mob) {
                mob.setNoAi(true);
            }
        }
        SPECIMENS.put(be, built);
        return built;
    }

    private static void renderChambers(Bm12ControllerBlockEntity be, Entity specimen, float partialTick,
                                       PoseStack pose, MultiBufferSource buffers) {
        float time = be.getLevel().getGameTime() + partialTick;
        // Shrink-to-fit from the bounding box alone.
        float w = specimen.getBbWidth();
        float h = specimen.getBbHeight();
        // Fit example: width 0.6 and height 1.95 give a footprint of max(0.9, 1.17) = 1.17. The
        // scale is then min(1, 1.7/1.95 ≈ 0.87, 0.72/1.17 ≈ 0.62) ≈ 0.62. The 0.2 floor stops tiny
        // boxes from inflating the scale.
        float footprint = Math.max(0.2F, Math.max(w * 1.5F, h * 0.6F));
        float scale = Math.min(1.0F, Math.min(CHAMBER_H / h, CHAMBER_W / footprint));

        for (int i = 0; i < CHAMBERS.length; i++) {
            // Idle chambers show a full-size specimen; while working each grows with a staggered phase.
            float growth = be.isClientWorking() ? (be.getClientProgress() + i * 0.25F) % 1.0F : 1.0F;
            // Size runs from 35% to 100% of the fitted scale. With progress 0.9, the four growths
            // are 0.9, 0.15, 0.4 and 0.65.
            float s = scale * (0.35F + 0.65F * growth);
            float[] c = CHAMBERS[i];
            pose.pushPose();
            // The specimen bobs by ±0.03 blocks, and each chamber's phase is shifted by its index.
            pose.translate(c[0] / 16f - Bm12Layout.CTRL_X, c[1] / 16f - Bm12Layout.CTRL_Y + Math.sin(time / 15 + i) * 0.03, c[2] / 16f - Bm12Layout.CTRL_Z);
            // Slow sway around the vertical.
            pose.mulPose(Axis.YP.rotationDegrees(180 + (float) Math.sin(time / 40 + i * 1.3F) * 8));
            pose.scale(s, s, s);
            // Specimens are drawn full-bright, ignoring the lit value used for the models.
            Minecraft.getInstance().getEntityRenderDispatcher().render(specimen, 0, 0, 0, 0, partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
            pose.popPose();
        }
    }

    private static void draw(PoseStack pose, MultiBufferSource buffers, RenderType type, BlockState state,
                             BakedModel model, int light, int overlay) {
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(
                pose.last(), buffers.getBuffer(type), state, model, 1, 1, 1, light, overlay, ModelData.EMPTY, type);
    }

    @Override
    public AABB getRenderBoundingBox(Bm12ControllerBlockEntity be) {
        // The box reaches 8 blocks horizontally and 6 vertically from the controller, so culling
        // does not clip the large model.
        return new AABB(be.getBlockPos()).inflate(8, 6, 8);
    }

    @Override
    public boolean shouldRenderOffScreen(Bm12ControllerBlockEntity be) {
        return true;
    }
}

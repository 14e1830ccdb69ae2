package org.garnovia.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.garnovia.content.mech.PrmMechEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Renderer for the PRM mech. Hides the drill bits that aren't fitted. */
public class PrmMechRenderer extends GeoEntityRenderer<PrmMechEntity> {

    /** Body bones hidden in the first-person pilot view. */
    private static final String[] BODY_BONES = {
            "pelvis", "torso", "cockpit", "seat", "cockpit_hatch", "head",
            "cage_r", "ladder_r",
            "leg_r", "leg_l", "shin_r", "shin_l", "foot_r", "foot_l"};

    /** True when the local player rides this mech in first person; riding
     *  it in third person shows the whole machine. */
    public static boolean isPilotView(PrmMechEntity mech) {
        // Both checks are needed: the player can be null before a world is loaded, and riding in
        // third person still shows the whole machine.
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.player.getVehicle() == mech
                && mc.options.getCameraType().isFirstPerson();
    }

    /**
     * Shadow radius is in blocks.
     */
    public PrmMechRenderer(EntityRendererProvider.Context context) {
        super(context, new PrmMechModel());
        this.shadowRadius = 1.6F;
    }

    @Override
    public void preRender(PoseStack poseStack, PrmMechEntity entity, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
            float partialTick, int packedLight, int packedOverlay, int colour) {
        super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, colour);
        // every bone of the build order starts visible, restoring what
        // was hidden last frame
        for (String bone : ASSEMBLY_ORDER) {
            model.getBone(bone).ifPresent(b -> b.setHidden(false));
        }
        // each drill bit shows only while its slot is fitted; the forearm
        // and its children hide while the drill is there
        boolean right = entity.hasDrill(PrmMechEntity.ARM_RIGHT);
        boolean left = entity.hasDrill(PrmMechEntity.ARM_LEFT);
        model.getBone("drill_r").ifPresent(b -> b.setHidden(!right));
        // The forearm's children hide with it, so a fitted drill replaces the whole lower arm. The
        // reset above shows it again once the drill is removed.
        model.getBone("forearm_r").ifPresent(b -> {
            b.setHidden(right);
            b.setChildrenHidden(right);
        });
        model.getBone("drill_l").ifPresent(b -> b.setHidden(!left));
        model.getBone("forearm_l").ifPresent(b -> {
            b.setHidden(left);
            b.setChildrenHidden(left);
        });
        // in first person the body bones are hidden, their children are not
        boolean pilotView = isPilotView(entity);
        for (String bone : BODY_BONES) {
            model.getBone(bone).ifPresent(b -> {
                b.setHidden(pilotView);
                b.setChildrenHidden(false);
            });
        }
        // the head never renders
        model.getBone("head").ifPresent(b -> b.setHidden(true));
        // and while assembling, only the parts whose stage has been reached are shown
        float assembly = entity.assembly();
        // A negative value skips this step, so every bone keeps the visibility set above. The step
        // runs last so that unbuilt parts stay hidden whatever the drill and pilot-view rules
        // chose. For example, at 0.5 pelvis through seat show, and cockpit_hatch onward stay
        // hidden.
        if (assembly >= 0F) {
            for (int i = 0; i < ASSEMBLY_ORDER.length; i++) {
                final String hiddenBone = ASSEMBLY_ORDER[i];
                if (assembly < ASSEMBLY_AT[i]) {
                    model.getBone(hiddenBone).ifPresent(b -> b.setHidden(true));
                }
            }
        }
    }

    /** Bones in build order, each shown once assembly reaches the matching
     *  ASSEMBLY_AT threshold. */
    private static final String[] ASSEMBLY_ORDER = {"pelvis", "leg_r", "leg_l",
            "shin_r", "shin_l", "foot_r", "foot_l", "torso", "cockpit", "seat",
            "cockpit_hatch", "arm_r", "arm_l", "forearm_r", "forearm_l",
            "drill_r", "drill_l", "cage_r", "ladder_r"};
    /**
     * Matched by index to ASSEMBLY_ORDER, so both arrays need the same length; a shorter one
     * throws in preRender. Bones that share a value appear together.
     */
    private static final float[] ASSEMBLY_AT = {0.02F, 0.1F, 0.1F, 0.18F,
            0.18F, 0.26F, 0.26F, 0.38F, 0.5F, 0.5F, 0.6F,
            0.68F, 0.68F, 0.78F, 0.78F, 0.78F, 0.78F, 0.9F, 0.9F};

    @Override
    public void renderRecursively(PoseStack poseStack, PrmMechEntity entity, GeoBone bone,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            int colour) {
        // pelvis and torso twist opposite ways about Y by the leg offset
        String name = bone.getName();
        // The offset is taken as degrees. The pelvis gets its negative and the torso the offset
        // itself, so the two turn against each other.
        float twist = name.equals("pelvis") ? -entity.legOffset(partialTick)
                : name.equals("torso") ? entity.legOffset(partialTick) : 0F;
        if (twist == 0F) {
            super.renderRecursively(poseStack, entity, bone, renderType, bufferSource, buffer,
                    isReRender, partialTick, packedLight, packedOverlay, colour);
            return;
        }
        // The push and pop keep the twist to this bone and the children rendered inside it.
        // Without the pop, the rotation would carry over to every bone drawn afterwards.
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(twist));
        super.renderRecursively(poseStack, entity, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, colour);
        poseStack.popPose();
    }

    /** No-cull cutout, so the panels stay visible from the inside. */
    @Override
    public RenderType getRenderType(PrmMechEntity animatable, ResourceLocation texture,
            MultiBufferSource bufferSource, float partialTick) {
        // Without the no-cull type, back faces would be dropped and the panels would vanish when
        // seen from inside.
        return RenderType.entityCutoutNoCull(texture);
    }
}

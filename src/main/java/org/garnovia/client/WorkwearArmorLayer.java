/*
 * Renders two workwear armour sets as block models attached to a humanoid's head, body, arm and
 * leg parts, in place of a textured armour mesh. Each ArmorSet names its items and derives model
 * locations from its name and part. models() enumerates every location that render can request.
 * render checks the four equipment slots per set and hands each worn piece's parts to draw, which
 * poses and renders one model on one model part.
 */
package org.garnovia.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.garnovia.registry.ModItems;

public class WorkwearArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>>
        extends RenderLayer<T, M> {

    public record ArmorSet(String name, Supplier<? extends Item> helmet, Supplier<? extends Item> chest,
            Supplier<? extends Item> legs, Supplier<? extends Item> boots, boolean coat) {

        /**
         * Builds a standalone model location in the "matrix" namespace; for example, set
         * "scientist" with part "right_coat" gives matrix:block/scientist_right_coat.
         */
        ModelResourceLocation model(String part) {
            return ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("matrix", "block/" + name + "_" + part));
        }

        /**
         * Eight parts are shared by every set; coat sets add two coat flaps, for ten in all.
         */
        List<String> parts() {
            List<String> parts = new ArrayList<>(List.of("head", "body", "right_arm", "left_arm",
                    "right_leg", "left_leg", "right_boot", "left_boot"));
            if (coat) {
                parts.addAll(List.of("right_coat", "left_coat"));
            }
            return parts;
        }
    }

    public static final List<ArmorSet> SETS = List.of(
            new ArmorSet("electrician", ModItems.ELECTRICIAN_HELMET, ModItems.ELECTRICIAN_JACKET,
                    ModItems.ELECTRICIAN_TROUSERS, ModItems.ELECTRICIAN_BOOTS, false),
            new ArmorSet("scientist", ModItems.SCIENTIST_GOGGLES, ModItems.SCIENTIST_COAT,
                    ModItems.SCIENTIST_TROUSERS, ModItems.SCIENTIST_BOOTS, true));

    /**
     * Flattens parts() across SETS: 8 locations for the electrician set plus 10 for the scientist
     * set, 18 in total.
     */
    public static List<ModelResourceLocation> models() {
        List<ModelResourceLocation> out = new ArrayList<>();
        for (ArmorSet set : SETS) {
            for (String part : set.parts()) {
                out.add(set.model(part));
            }
        }
        return out;
    }

    public WorkwearArmorLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.isInvisible()) {
            return;
        }
        M m = getParentModel();
        // The buffer is fetched only once something is worn, then reused for every part of every
        // set.
        VertexConsumer vc = null;
        for (ArmorSet set : SETS) {
            // Item suppliers are resolved on each frame, and a slot counts only when it holds
            // exactly that set's item.
            boolean head = wears(entity, EquipmentSlot.HEAD, set.helmet().get());
            boolean chest = wears(entity, EquipmentSlot.CHEST, set.chest().get());
            boolean legs = wears(entity, EquipmentSlot.LEGS, set.legs().get());
            boolean feet = wears(entity, EquipmentSlot.FEET, set.boots().get());
            if (!head && !chest && !legs && !feet) {
                continue;
            }
            if (vc == null) {
                vc = buffers.getBuffer(RenderType.entityCutoutNoCull(InventoryMenu.BLOCK_ATLAS));
            }
            if (head) {
                draw(poseStack, vc, light, m.head, set.model("head"));
            }
            if (chest) {
                draw(poseStack, vc, light, m.body, set.model("body"));
                draw(poseStack, vc, light, m.rightArm, set.model("right_arm"));
                draw(poseStack, vc, light, m.leftArm, set.model("left_arm"));
                // Coat sets hang their flaps on the leg parts as part of the chest piece, so the
                // flaps follow leg movement even without the trousers.
                if (set.coat()) {
                    draw(poseStack, vc, light, m.rightLeg, set.model("right_coat"));
                    draw(poseStack, vc, light, m.leftLeg, set.model("left_coat"));
                }
            }
            if (legs) {
                draw(poseStack, vc, light, m.rightLeg, set.model("right_leg"));
                draw(poseStack, vc, light, m.leftLeg, set.model("left_leg"));
            }
            if (feet) {
                draw(poseStack, vc, light, m.rightLeg, set.model("right_boot"));
                draw(poseStack, vc, light, m.leftLeg, set.model("left_boot"));
            }
        }
    }

    private static boolean wears(LivingEntity entity, EquipmentSlot slot, Item item) {
        return entity.getItemBySlot(slot).is(item);
    }

    private static void draw(PoseStack poseStack, VertexConsumer vc, int light, ModelPart part,
            ModelResourceLocation model) {
        // Hidden parts, for example a head hidden by the parent renderer, draw nothing.
        if (!part.visible) {
            return;
        }
        poseStack.pushPose();
        part.translateAndRotate(poseStack);
        // Flips X and Y into the model part's frame, then shifts by half a block so the block
        // model's 0..1 cube is centred on the part's pivot.
        poseStack.scale(-1, -1, 1);
        poseStack.translate(-0.5, -0.5, -0.5);
        // Drawn with a white tint, the entity's light and no overlay; popPose then restores the
        // layer's pose for the next part.
        Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(poseStack.last(), vc,
                null, Minecraft.getInstance().getModelManager().getModel(model), 1.0f, 1.0f, 1.0f,
                light, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, RenderType.cutout());
        poseStack.popPose();
    }
}

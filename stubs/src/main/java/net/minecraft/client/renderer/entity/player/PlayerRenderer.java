// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity.player;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Draws players, wide or slim. */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public PlayerRenderer(EntityRendererProvider.Context context, boolean useSlimModel) {
        // Unlike the real renderer, which adds its armour, held item, cape and other layers here,
        // this stub adds none.
        super(context, new PlayerModel<>(root(), useSlimModel), 0.5F);
    }

    /** Draws the player unless its {@link RenderPlayerEvent.Pre} is cancelled. */
    @Override
    public void render(AbstractClientPlayer entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        if (!NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTick, poseStack, buffer,
                packedLight)).isCanceled()) {
            // NeoForge also posts RenderPlayerEvent.Post after drawing; this stub posts no Post
            // event.
            super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }

    /** The stand-in's own: the player model's parts, all at their origin. */
    private static ModelPart root() {
        return new ModelPart(Map.of(
                "head", new ModelPart(Map.of()), "body", new ModelPart(Map.of()),
                "right_arm", new ModelPart(Map.of()), "left_arm", new ModelPart(Map.of()),
                "right_leg", new ModelPart(Map.of()), "left_leg", new ModelPart(Map.of())));
    }
}

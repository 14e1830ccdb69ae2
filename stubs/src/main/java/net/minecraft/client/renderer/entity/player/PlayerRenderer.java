// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity.player;

import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

/** Draws players, wide or slim. */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public PlayerRenderer(EntityRendererProvider.Context context, boolean useSlimModel) {
        super(context, new PlayerModel<>(root(), useSlimModel), 0.5F);
    }

    /** The stand-in's own: the player model's parts, all at their origin. */
    private static ModelPart root() {
        return new ModelPart(Map.of(
                "head", new ModelPart(Map.of()), "body", new ModelPart(Map.of()),
                "right_arm", new ModelPart(Map.of()), "left_arm", new ModelPart(Map.of()),
                "right_leg", new ModelPart(Map.of()), "left_leg", new ModelPart(Map.of())));
    }
}

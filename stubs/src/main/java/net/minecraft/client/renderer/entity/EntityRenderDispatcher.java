// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** Draws any entity with the renderer of its type; players with the renderer of their (wide) skin model. */
public class EntityRenderDispatcher {

    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();

    /** The stand-in's own: the client makes its entity renderer. */
    public EntityRenderDispatcher() {
    }

    /** The stand-in's own need (as on resource reload): each registered provider makes its renderer. */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) {
            playerRenderers.put(skin, new PlayerRenderer(context, skin == PlayerSkin.Model.SLIM));
        }
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    /** The renderer of the entity's type; for a player, of the wide skin. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> getRenderer(E entity) {
        // Minecraft picks by the player's skin model; always wide here.
        return (EntityRenderer<? super E>) (entity instanceof Player
                ? playerRenderers.get(PlayerSkin.Model.WIDE) : renderers.get(entity.getType()));
    }

    /** Draws the entity at the offset from the camera with its renderer, if it has one. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw,
                                          float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                                          int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer != null) {
            poseStack.pushPose();
            // Minecraft adds the render offset, shadow and fire here; this stub does not.
            poseStack.translate(x, y, z);
            renderer.render(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
            poseStack.popPose();
        }
    }
}

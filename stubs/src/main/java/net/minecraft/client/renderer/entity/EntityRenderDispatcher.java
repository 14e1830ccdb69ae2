// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/** Draws any entity with the renderer of its type. */
public class EntityRenderDispatcher {

    /** The stand-in's own: the client makes its entity renderer. */
    public EntityRenderDispatcher() {
    }

    /** Draws the entity at the offset: nothing visible here. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw,
                                          float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                                          int packedLight) {
    }
}

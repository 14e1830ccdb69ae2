// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Draws the entities of a type. */
public abstract class EntityRenderer<T extends Entity> {

    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}

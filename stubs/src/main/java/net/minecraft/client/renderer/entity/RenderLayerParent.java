// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

/** A renderer that layers draw on: it gives them its model. */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {

    M getModel();
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** The model of an entity. */
public abstract class EntityModel<T extends Entity> {

    protected EntityModel() {
    }
}

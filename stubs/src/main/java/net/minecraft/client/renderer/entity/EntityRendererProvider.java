// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes the renderer of an entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T> create(Context context);

    /** What a provider is given to make its renderer. */
    class Context {

        /** The stand-in's own: the client makes the context. */
        public Context() {
        }
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the renderer of a block entity type. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {

    BlockEntityRenderer<T> create(Context context);

    /** What a provider is given to make its renderer. */
    class Context {

        /** The stand-in's own: the client makes the context. */
        public Context() {
        }
    }
}

package org.garnovia.content.sound;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A machine block entity with a looping work sound while active. Client-side
 * handling goes through {@link Hook#client}, so the block classes never touch
 * client-only sound classes.
 */
public interface MachineSoundSource {

    boolean isSoundActive();

    SoundEvent workSound();

    /** Passes the block entity to the registered client handler. */
    static void clientTick(BlockEntity be) {
        Hook.client.accept(be);
    }

    final class Hook {
        /**
         * Starts as a no-op, so ticking does nothing until a handler is assigned here, and it
         * stays a no-op where none ever is.
         */
        public static Consumer<BlockEntity> client = be -> {};

        private Hook() {
        }
    }
}

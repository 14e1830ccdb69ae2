package org.garnovia.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.garnovia.content.sound.MachineSoundSource;

/**
 * Client side of {@link MachineSoundSource}: one looping {@link SoundInstance} per machine
 * that wants its work loop playing. Positioned at the BE (so it spatializes 3D like any
 * machine hum) and fades out smoothly when the machine stops instead of cutting dead.
 */
public final class MachineSounds {

    private MachineSounds() {}

    /** machine position to the currently playing loop */
    private static final Map<BlockPos, Loop> PLAYING = new HashMap<>();

    /** Wires the common-side hook. Called from the client setup. */
    public static void install() {
        MachineSoundSource.Hook.client = MachineSounds::tick;
    }

    /**
     * This only starts loops. Stopping is left to Loop.tick, which fades the volume out once the
     * machine goes quiet.
     */
    private static void tick(BlockEntity be) {
        if (!(be instanceof MachineSoundSource src) || !src.isSoundActive()) return;
        Loop loop = PLAYING.get(be.getBlockPos());
        SoundManager manager = Minecraft.getInstance().getSoundManager();
        // Keep a loop that is still playing for this same BE; otherwise start a fresh one.
        if (loop != null && !loop.isStopped() && manager.isActive(loop) && loop.be == be) return;
        // The map is pruned before the put, so loops the manager has dropped don't pile up.
        PLAYING.values().removeIf(l -> !manager.isActive(l)); // loops the manager ended unticked (world left, reload)
        loop = new Loop(be, src);
        // The key is made immutable. A mutable position changing later would break the map lookup.
        PLAYING.put(be.getBlockPos().immutable(), loop);
        manager.play(loop);
    }

    private static final class Loop extends AbstractTickableSoundInstance {

        /**
         * 0.08 per tick takes about 13 ticks to go from silent to full volume, and the same to
         * fade back out.
         */
        private static final float FADE = 0.08F; // volume step per tick
        private final BlockEntity be;
        private final MachineSoundSource source;
        private float level;

        Loop(BlockEntity be, MachineSoundSource source) {
            super(source.workSound(),
                    net.minecraft.sounds.SoundSource.BLOCKS,
                    SoundInstance.createUnseededRandom());
            this.be = be;
            this.source = source;
            BlockPos p = be.getBlockPos();
            this.x = p.getX() + 0.5;
            this.y = p.getY() + 0.5;
            this.z = p.getZ() + 0.5;
            this.looping = true;
            this.delay = 0;
            this.volume = 0.01F;
        }

        @Override
        public void tick() {
            // A loop from a block entity in another level counts as off, so it fades out.
            boolean on = !be.isRemoved() && be.getLevel() == Minecraft.getInstance().level
                    && source.isSoundActive();
            level = on ? Math.min(1F, level + FADE) : level - FADE;
            if (level <= 0F) {
                // This two-argument remove only removes the entry if it still maps to this loop. A
                // newer loop at the same position stays.
                PLAYING.remove(be.getBlockPos(), this);
                stop();
                return;
            }
            // Volume is held at 0.01 or above rather than zero. Together with canStartSilent, this
            // keeps the instance playing while quiet.
            volume = Math.max(0.01F, level);
        }

        @Override
        public boolean canStartSilent() {
            return true;
        }
    }
}

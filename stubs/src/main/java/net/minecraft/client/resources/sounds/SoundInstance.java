// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

/** A sound being played. Nothing is heard. */
public interface SoundInstance {

    static RandomSource createUnseededRandom() {
        return RandomSource.create();
    }

    default boolean canStartSilent() {
        return false;
    }
}

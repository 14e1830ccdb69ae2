// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.sounds;

/** A sound that the sound manager ticks while it plays. */
public interface TickableSoundInstance extends SoundInstance {

    boolean isStopped();

    void tick();
}

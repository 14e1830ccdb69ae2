// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Keeps the sounds that play and ticks the tickable ones; nothing is heard. */
public class SoundManager {

    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** The stand-in's own: the sounds playing now. */
    public List<SoundInstance> playing() {
        return List.copyOf(playing);
    }

    /** The stand-in's own: one client tick; a stopped sound ends. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            // Non-tickable sounds never end here; in Minecraft they end once played.
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    playing.remove(sound);
                }
            }
        }
    }
}

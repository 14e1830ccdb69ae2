// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;

/** The client game. */
public class Minecraft {

    private static Minecraft instance;

    private final SoundManager soundManager = new SoundManager();
    public ClientLevel level;

    /** The stand-in's own: the host starts the client. */
    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}

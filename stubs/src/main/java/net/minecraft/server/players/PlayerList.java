// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;

/** The players of a server. */
public class PlayerList {

    private final MinecraftServer server;

    /** The stand-in's own: the player list of a server. */
    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}

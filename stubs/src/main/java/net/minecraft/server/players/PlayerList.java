// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.players;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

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

    /**
     * The player leaves its level and a new one, with its id and UUID, stands on the spawn block
     * (the host's, at the origin); NeoForge copies its attachments to it: after a death only those copied on death.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        ServerLevel level = (ServerLevel) player.level();
        player.remove(reason);
        ServerPlayer respawned = new ServerPlayer(level, BlockPos.ZERO, 0.0F);
        respawned.setId(player.getId());
        respawned.setUUID(player.getUUID());
        respawned.copyAttachmentsFrom(player, !keepInventory);
        level.addFreshEntity(respawned);
        return respawned;
    }
}

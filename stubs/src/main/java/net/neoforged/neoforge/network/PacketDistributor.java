// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Sends payloads. Client and server share one process here: a payload reaches its handler at once,
 * and the client's player is the player the host gave the client.
 */
public final class PacketDistributor {

    private PacketDistributor() {
    }

    /** From the client; the server's handler sees the server's copy of the client's player as the sender. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player sender = Minecraft.getInstance().player.connection.serverPlayer();
        NetworkRegistry.deliver(false, payload, sender);
        for (CustomPacketPayload more : payloads) {
            NetworkRegistry.deliver(false, more, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // The client-side handler gets this server player as its context player, not the client's
        // own player as in NeoForge.
        NetworkRegistry.deliver(true, payload, player);
        for (CustomPacketPayload more : payloads) {
            NetworkRegistry.deliver(true, more, player);
        }
    }

    /** To the one client there is. */
    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player receiver = clientPlayer();
        NetworkRegistry.deliver(true, payload, receiver);
        for (CustomPacketPayload more : payloads) {
            NetworkRegistry.deliver(true, more, receiver);
        }
    }

    private static Player clientPlayer() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft == null ? null : minecraft.player;
    }
}

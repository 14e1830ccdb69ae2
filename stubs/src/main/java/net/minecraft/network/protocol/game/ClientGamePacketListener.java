// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler of game packets. */
public interface ClientGamePacketListener extends PacketListener {

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}

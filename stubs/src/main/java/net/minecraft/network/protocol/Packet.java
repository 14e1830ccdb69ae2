// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message from one side to the other. */
public interface Packet<T extends PacketListener> {

    void handle(T handler);
}

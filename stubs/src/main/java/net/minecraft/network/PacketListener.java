// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network;

/** Whatever handles the packets that arrive on one side. */
public interface PacketListener {
}

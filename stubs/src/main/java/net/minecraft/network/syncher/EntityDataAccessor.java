// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.syncher;

/** The key of one synched value: its id within the holder's class tree and its serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}

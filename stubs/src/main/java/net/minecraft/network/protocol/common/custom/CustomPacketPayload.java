// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod's own message, sent by its type. */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The id a payload is registered and sent by. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}

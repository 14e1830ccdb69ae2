/*
 * Carries the map of item id to float value from server to client, encoded through the
 * ByteBufCodecs map codec with ids and floats. register wires this payload's client handler onto a
 * version "1" registrar, and four client-to-server payloads onto another. When values arrive,
 * handle defers applying them to the main thread. There MatterValues.applyFromServer replaces the
 * client's map.
 */
package org.garnovia.content.matter;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.garnovia.content.blueprint.BlueprintLayerPayload;
import org.garnovia.content.blueprint.BlueprintPlacePayload;
import org.garnovia.content.mech.MechDockPayload;
import org.garnovia.content.mech.MechInputPayload;

/**
 * Server -> client sync of the computed per-item matter values. Also
 * registers the mod's client -> server payloads.
 */
public record MatterValuesPayload(Map<ResourceLocation, Float> values) implements CustomPacketPayload {

    public static final Type<MatterValuesPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("matrix", "matter_values"));

    public static final StreamCodec<ByteBuf, MatterValuesPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC, ByteBufCodecs.FLOAT), MatterValuesPayload::values,
           MatterValuesPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Marked optional, so a connection does not need this payload on both sides; without it a
        // client just receives no values.
        event.registrar("1")
                .optional()
                .playToClient(TYPE, STREAM_CODEC, MatterValuesPayload::handle);

        // A separate registrar that is not marked optional carries the client-to-server payloads.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(MechInputPayload.TYPE, MechInputPayload.CODEC, MechInputPayload::handle);
        registrar.playToServer(BlueprintPlacePayload.TYPE, BlueprintPlacePayload.CODEC, BlueprintPlacePayload::handle);
        registrar.playToServer(BlueprintLayerPayload.TYPE, BlueprintLayerPayload.CODEC, BlueprintLayerPayload::handle);
        registrar.playToServer(MechDockPayload.TYPE, MechDockPayload.CODEC, MechDockPayload::handle);

    }

    private static void handle(MatterValuesPayload payload, IPayloadContext context) {
        // enqueueWork runs the map swap and the listener call on the main thread, not in the
        // network handler's context.
        context.enqueueWork(() -> MatterValues.applyFromServer(payload.values()));
    }
}

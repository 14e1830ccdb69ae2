/*
 * Carries the pilot's five action flags from client to server and hands them to the mech the
 * sender rides. The codec writes the flags as booleans in component order. The handler queues the
 * work and applies the flags only when the sender controls that mech.
 */
package org.garnovia.content.mech;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: the pilot's five action inputs, applied to the mech the
 * player rides and controls.
 */
public record MechInputPayload(
        boolean attack,
        boolean use,
        boolean slam,
        boolean melee,
        boolean dash
) implements CustomPacketPayload {

    public static final Type<MechInputPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("matrix", "mech_input"));

    /**
     * The wire order follows the order of these entries, and the same order is read back into the
     * constructor, so both sides must list the fields identically.
     */
    public static final StreamCodec<ByteBuf, MechInputPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, MechInputPayload::attack,
            ByteBufCodecs.BOOL, MechInputPayload::use,
            ByteBufCodecs.BOOL, MechInputPayload::slam,
            ByteBufCodecs.BOOL, MechInputPayload::melee,
            ByteBufCodecs.BOOL, MechInputPayload::dash,
            MechInputPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MechInputPayload payload, IPayloadContext context) {
        // Entity state is touched, so the work runs through enqueueWork rather than directly in
        // the network handler.
        context.enqueueWork(() -> {
            Entity vehicle = context.player().getVehicle();
            // A passenger who isn't controlling the mech, or a player not riding a PRM, is ignored
            // without any reply.
            if (vehicle instanceof PrmMechEntity mech && mech.getControllingPassenger() == context.player()) {
                mech.setInput(payload.attack(), payload.use(), payload.slam(), payload.melee(), payload.dash());
            }
        });
    }
}

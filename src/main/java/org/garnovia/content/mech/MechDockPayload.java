package org.garnovia.content.mech;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.garnovia.content.rack.MechRackBlockEntity;

/** Player → server: the dock key was pressed. Toggles the docking of the PRM the
 *  player is riding and controlling: undocks it from its rack when docked, or
 *  docks it at a free rack found for it. */
public record MechDockPayload() implements CustomPacketPayload {

    public static final Type<MechDockPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("matrix", "mech_dock"));

    /**
     * The payload has no fields, so nothing is written and every decode yields this one shared
     * instance.
     */
    public static final StreamCodec<ByteBuf, MechDockPayload> CODEC = StreamCodec.unit(new MechDockPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MechDockPayload payload, IPayloadContext context) {
        // Deferred to the game thread so the mech and rack are read and changed there, not on the
        // network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only the pilot controlling the craft may toggle its docking.
            if (player.getVehicle() instanceof PrmMechEntity mech && mech.getControllingPassenger() == player) {
                if (mech.isDocked()) {
                    // A failed undock shows no message. The return still applies, so a docked mech
                    // never falls through to docking in the same press.
                    if (mech.rack() instanceof MechRackBlockEntity rack && rack.undock()) {
                        player.displayClientMessage(
                                Component.translatable("message.matrix.mech_rack.undocking")
                                        .withStyle(ChatFormatting.GREEN), true);
                    }
                    return;
                }
                // Checked here so the reason a dock fails can be named to the pilot.
                MechRackBlockEntity rack = MechRackBlockEntity.findFor(mech);
                // The null and busy checks come first so each failure gets its own red message.
                if (rack == null) {
                    player.displayClientMessage(Component.translatable("message.matrix.mech_rack.no_rack")
                            .withStyle(ChatFormatting.RED), true);
                } else if (!rack.isFree()) {
                    player.displayClientMessage(Component.translatable("message.matrix.mech_rack.busy")
                            .withStyle(ChatFormatting.RED), true);
                } else if (rack.dock(mech, player)) {
                    player.displayClientMessage(
                            Component.translatable("message.matrix.mech_rack.docking")
                                    .withStyle(ChatFormatting.GREEN), true);
                }
            }
        });
    }
}

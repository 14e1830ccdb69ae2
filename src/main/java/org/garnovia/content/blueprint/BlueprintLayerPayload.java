/*
 * Carries a scroll step from the client and applies it on the server to the blueprint the player
 * is holding, through BlueprintItem.scrollLayer.
 */
package org.garnovia.content.blueprint;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Scrolls the held blueprint's preview layer up/down. */
public record BlueprintLayerPayload(int delta) implements CustomPacketPayload {

    public static final Type<BlueprintLayerPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("matrix", "blueprint_layer"));
    public static final StreamCodec<ByteBuf, BlueprintLayerPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BlueprintLayerPayload::delta, BlueprintLayerPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BlueprintLayerPayload payload, IPayloadContext context) {
        // enqueueWork defers the item change from the network thread to the main game thread.
        context.enqueueWork(() -> {
            // Hands are checked in enum order, main hand first; only the first hand holding a
            // blueprint with data is scrolled, so an off-hand blueprint is ignored while the main
            // hand holds one.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = context.player().getItemInHand(hand);
                if (stack.getItem() instanceof BlueprintItem && BlueprintItem.data(stack) != null) {
                    BlueprintItem.scrollLayer(stack, payload.delta());
                    return;
                }
            }
        });
    }
}

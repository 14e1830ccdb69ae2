/*
 * Applies a client request on the server to either anchor the held blueprint at a block position
 * and facing, or erase its anchor. The position is stamped with the player's current dimension,
 * placing is refused beyond a set distance, and each change is confirmed with a sound and an
 * action-bar message.
 */
package org.garnovia.content.blueprint;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.garnovia.registry.ModDataComponents;

/** From the client: place the held blueprint on a targeted block, or clear its placement. */
public record BlueprintPlacePayload(boolean place, BlockPos pos, Direction facing) implements CustomPacketPayload {

    public static final Type<BlueprintPlacePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("matrix", "blueprint_place"));
    public static final StreamCodec<ByteBuf, BlueprintPlacePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, BlueprintPlacePayload::place,
            BlockPos.STREAM_CODEC, BlueprintPlacePayload::pos,
            Direction.STREAM_CODEC, BlueprintPlacePayload::facing,
            BlueprintPlacePayload::new);

    /**
     * Upper limit, in blocks, on the distance from the player's position to the centre of the
     * requested block; farther place requests change nothing.
     */
    private static final double MAX_DISTANCE = 64.0;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BlueprintPlacePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.getItemInHand(hand);
                BlueprintData data = BlueprintItem.data(stack);
                // Hands holding anything other than a blueprint that carries data are skipped, so
                // the main hand wins when both hands qualify.
                if (!(stack.getItem() instanceof BlueprintItem) || data == null) continue;

                if (!payload.place()) {
                    // Erase the position but keep the machine for re-use.
                    stack.set(ModDataComponents.BLUEPRINT.get(), data.cleared());
                    player.level().playSound(null, player.blockPosition(), SoundEvents.BOOK_PUT,
                            SoundSource.PLAYERS, 0.8f, 1.0f);
                    player.displayClientMessage(Component.translatable("message.matrix.blueprint.cleared"), true);
                } else if (player.position().distanceTo(payload.pos().getCenter()) <= MAX_DISTANCE) {
                    stack.set(ModDataComponents.BLUEPRINT.get(),
                            data.placed(GlobalPos.of(player.level().dimension(), payload.pos()), payload.facing()));
                    player.level().playSound(null, payload.pos(), SoundEvents.BOOK_PAGE_TURN,
                            SoundSource.PLAYERS, 1.0f, 0.9f);
                    player.displayClientMessage(
                            Component.translatable("message.matrix.blueprint.placed").withStyle(ChatFormatting.AQUA), true);
                }
                // Returns after the first qualifying hand whether or not anything changed, so an
                // out-of-range place never falls through to the other hand.
                return;
            }
        });
    }
}

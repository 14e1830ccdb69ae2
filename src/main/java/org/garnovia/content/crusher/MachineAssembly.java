/*
 * Handles a wrench click by running each multiblock machine's assembleOrScore in a fixed order:
 * Crusher, Urm2, Vm3, Mrs4, Bm12, then the mechanical rack. The first call that returns its full
 * count has already built that machine, so the player gets a green message and no later machine is
 * tried. If none completes, the collected scores choose one red message describing what is
 * missing.
 */
package org.garnovia.content.crusher;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.garnovia.content.bm12.Bm12Structure;
import org.garnovia.content.mrs4.Mrs4Structure;
import org.garnovia.content.rack.MechRackStructure;
import org.garnovia.content.urm2.Urm2Structure;
import org.garnovia.content.vm3.Vm3Structure;

/**
 * Wrench entry point for the multiblock machines.
 *
 * <p>Tries to assemble each machine in turn; if none completes, tells the player
 * what is missing.
 */
public final class MachineAssembly {
    private MachineAssembly() {}

    public static void onWrench(Level level, BlockPos clicked, Player player) {
        // Returns 27 only after assembling around a core within one block of the clicked position;
        // otherwise returns the best partial match count.
        int crusher = CrusherStructure.assembleOrScore(level, clicked);
        if (crusher == 27) {
            message(player, Component.translatable("message.matrix.crusher.assembled"), ChatFormatting.GREEN);
            return;
        }

        int urm = Urm2Structure.assembleOrScore(level, clicked);
        if (urm == Urm2Structure.TOTAL) {
            message(player, Component.translatable("message.matrix.urm2.assembled"), ChatFormatting.GREEN);
            return;
        }

        int vm = Vm3Structure.assembleOrScore(level, clicked);
        if (vm == Vm3Structure.TOTAL) {
            message(player, Component.translatable("message.matrix.vm3.assembled"), ChatFormatting.GREEN);
            return;
        }

        int mrs = Mrs4Structure.assembleOrScore(level, clicked);
        if (mrs == Mrs4Structure.TOTAL) {
            message(player, Component.translatable("message.matrix.mrs4.assembled"), ChatFormatting.GREEN);
            return;
        }

        int bm = Bm12Structure.assembleOrScore(level, clicked);
        if (bm == Bm12Structure.TOTAL) {
            message(player, Component.translatable("message.matrix.bm12.assembled"), ChatFormatting.GREEN);
            return;
        }

        int rack = MechRackStructure.assembleOrScore(level, clicked);
        if (rack == MechRackStructure.TOTAL) {
            message(player, Component.translatable("message.matrix.mech_rack.assembled"), ChatFormatting.GREEN);
            return;
        }

        // A component block of these machines gets a machine-specific report;
        // otherwise the closest partial match is reported.
        if (MechRackStructure.isComponent(level.getBlockState(clicked))) {
            // A rack score of zero gets the no-controller message instead of an incomplete count.
            message(player, rack == 0
                    ? Component.translatable("message.matrix.mech_rack.no_controller")
                    : Component.translatable("message.matrix.mech_rack.incomplete", rack, MechRackStructure.TOTAL), ChatFormatting.RED);
        } else if (Bm12Structure.isComponent(level.getBlockState(clicked))) {
            message(player, bm == 0
                    ? Component.translatable("message.matrix.bm12.no_controller")
                    : Component.translatable("message.matrix.bm12.incomplete", bm, Bm12Structure.TOTAL), ChatFormatting.RED);
        } else {
            // These ratios rank machines of different sizes against each other. They are computed
            // before the Mrs4 check, which does not use them.
            double crusherRatio = crusher / 27.0;
            double urmRatio = urm / 112.0;
            double vmRatio = vm / 16.0;
            // Clicking an Mrs4 component always reports Mrs4, even if another machine scored
            // higher.
            if (Mrs4Structure.isComponent(level.getBlockState(clicked))) {
                message(player, mrs == 0
                        ? Component.translatable("message.matrix.mrs4.no_console")
                        : Component.translatable("message.matrix.mrs4.incomplete", mrs, Mrs4Structure.TOTAL), ChatFormatting.RED);
            } else if (crusher == 0 && urm == 0 && vm == 0) {
                // Mrs4, Bm12 and rack scores are not checked here, so their partial matches end up
                // as unknown unless the clicked block is one of their components.
                message(player, Component.translatable("message.matrix.machine.unknown"), ChatFormatting.RED);
            } else if (vmRatio >= crusherRatio && vmRatio >= urmRatio) {
                // Ties go to Vm3, then to Crusher over Urm2. For example, crusher 20 (20/27 ≈
                // 0.74) against vm 12 (12/16 = 0.75) reports Vm3.
                message(player, Component.translatable("message.matrix.vm3.incomplete", vm, Vm3Structure.TOTAL), ChatFormatting.RED);
            } else if (crusherRatio >= urmRatio) {
                // Only the count is passed here. Unlike the other incomplete messages, no total
                // follows it.
                message(player, Component.translatable("message.matrix.crusher.incomplete", crusher), ChatFormatting.RED);
            } else {
                message(player, Component.translatable("message.matrix.urm2.incomplete", urm, Urm2Structure.TOTAL), ChatFormatting.RED);
            }
        }
    }

    private static void message(Player player, Component text, ChatFormatting colour) {
        // copy() gives a mutable component that can be styled. Passing true shows the text on the
        // action bar instead of in chat.
        player.displayClientMessage(text.copy().withStyle(colour), true);
    }
}

/*
 * Models the port as one resistor between its two terminals. On each electrical tick on the
 * server, it passes the power that resistor draws to the controller, which it finds through the
 * layout offset of the power cell.
 */
package org.garnovia.content.bm12;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.Config;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

public class Bm12PowerPortBlockEntity extends ElectricBlockEntity {
    /**
     * Assigned in buildCircuit and null before the circuit is built.
     */
    private ElectricWire coil;

    public Bm12PowerPortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static float coilResistance() {
        return Config.BM12_COIL_RESISTANCE.get().floatValue();
    }

    public float resistance() { return coilResistance(); }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(2);
        // The resistance is read when the circuit is built, so a config change takes effect only
        // once the circuit is rebuilt.
        coil = builder.connect(resistance(), builder.terminalNode(0), builder.terminalNode(1));
    }

    @Override
    public void electricalTick() {
        applyPower(coil);
        // Stops here on the client, without a level, or before the circuit exists.
        if (coil == null || level == null || level.isClientSide) return;
        BlockPos controller = Bm12PartBlock.controllerOf(level, worldPosition,
                getBlockState().getValue(Bm12PowerPortBlock.HORIZONTAL_FACING), Bm12PowerPortBlock.INDEX);
        // Power is passed only when a correctly facing controller is found and its block entity is
        // a Bm12ControllerBlockEntity; the double power is narrowed to float.
        if (controller != null && level.getBlockEntity(controller) instanceof Bm12ControllerBlockEntity controllerEntity)
            controllerEntity.acceptPower((float) coil.power());
    }

    @Override
    public boolean isNoisy() { return false; }
}

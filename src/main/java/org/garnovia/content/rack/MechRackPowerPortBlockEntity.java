/*
 * Provides the power port's circuit: a single resistor wired between its two terminals. On each
 * server electrical tick, it reads the power dissipated in that resistor and hands it to the
 * controller block entity, but only if the rack is still assembled with a matching facing.
 */
package org.garnovia.content.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.Config;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * Block entity of the mech rack power port: a resistive coil between the two
 * terminals. The power taken by the coil is passed to the rack controller
 * every electrical tick.
 */
public class MechRackPowerPortBlockEntity extends ElectricBlockEntity {
    /**
     * Stays null until `buildCircuit` runs.
     */
    private ElectricWire coil;

    public MechRackPowerPortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static float coilResistance() {
        return Config.RACK_COIL_RESISTANCE.get().floatValue();
    }

    @Override
    public float resistance() {
        return coilResistance();
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(2);
        // The resistance is read from config when the circuit is built, so a changed value applies
        // only at the next rebuild.
        coil = builder.connect(resistance(), builder.terminalNode(0), builder.terminalNode(1));
    }

    @Override
    public void electricalTick() {
        applyPower(coil);
        // Only the server forwards power, and only once a circuit exists.
        if (coil == null || level == null || level.isClientSide) return;
        BlockPos controller = MechRackPartBlock.controllerOf(level, worldPosition,
                getBlockState().getValue(MechRackPowerPortBlock.HORIZONTAL_FACING), MechRackStructure.POWER);
        // The current tick's coil power is handed over without being stored here; power reaching a
        // disassembled rack is simply not passed on.
        if (controller != null && level.getBlockEntity(controller) instanceof MechRackBlockEntity rack) {
            rack.acceptPower((float) coil.power());
        }
    }

    @Override
    public boolean isNoisy() {
        return false;
    }
}

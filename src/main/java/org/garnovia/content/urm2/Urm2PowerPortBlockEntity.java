package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.Config;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * Block entity of the power port. Registers one circuit element (the coil) between its terminal nodes and hands the
 * power flowing through it to the controller.
 */
public class Urm2PowerPortBlockEntity extends ElectricBlockEntity {

    /**
     * This stays null until buildCircuit has run.
     */
    private ElectricWire coil;

    public Urm2PowerPortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The resistance of the simulated coil, from config. Also placed into the coil element when the circuit builds. */
    public static float coilResistance() {
        // The value is read from config on each call, not cached.
        return Config.URM2_COIL_RESISTANCE.get().floatValue();
    }

    @Override
    public float resistance() {
        return coilResistance();
    }

    /** Insert the coil as a two-terminal conductor between terminal 0 and terminal 1. */
    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(2);
        // The coil is the only element, so all current between the two terminals passes through
        // it.
        coil = builder.connect(resistance(), builder.terminalNode(0), builder.terminalNode(1));
    }

    /** Each electrical tick, the coil's power is passed on to the controller. */
    @Override
    public void electricalTick() {
        applyPower(coil);
        // Power is handed on only on the server, and only once the coil exists.
        if (coil != null && level != null && !level.isClientSide) {
            BlockState state = getBlockState();
            BlockPos controller = Urm2PartBlock.controllerOf(level, getBlockPos(),
                    state.getValue(Urm2PowerPortBlock.HORIZONTAL_FACING), Urm2PowerPortBlock.INDEX);
            if (controller != null && level.getBlockEntity(controller) instanceof Urm2ControllerBlockEntity urm) {
                // power() is narrowed to float. Power reaching a port whose machine is not formed
                // is not handed on.
                urm.acceptPower((float) coil.power());
            }
        }
    }

    @Override
    public boolean isNoisy() {
        return false;
    }
}

package org.garnovia.content.crusher;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.Config;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * The Crusher's power port: an electric terminal whose coil feeds the
 * controller's operating power.
 */
public class CrusherPowerPortBlockEntity extends ElectricBlockEntity {
    private ElectricWire coil;

    public CrusherPowerPortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Coil resistance taken from the config. */
    public static float coilResistance() {
        return Config.COIL_RESISTANCE.get().floatValue();
    }

    @Override
    public float resistance() {
        return coilResistance();
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // The coil spans the port's two terminals.
        builder.setTerminalCount(2);
        // The resistance is passed as a value when the circuit is built.
        coil = builder.connect(resistance(), builder.terminalNode(0), builder.terminalNode(1));
    }

    @Override
    public void electricalTick() {
        // This runs before the guard below, so it runs on both sides and even before buildCircuit
        // has assigned the coil.
        applyPower(coil);
        // The coil stays null until buildCircuit runs, and only the server forwards power.
        if (coil == null || level == null || level.isClientSide) return;
        // Forward the coil's power to the controller; it is discarded when there is none.
        BlockPos core = CrusherStructure.findController(level, worldPosition);
        if (core != null && level.getBlockEntity(core) instanceof CrusherBlockEntity crusher) {
            crusher.acceptPower((float) coil.power());
        }
    }

    @Override
    public boolean isNoisy() {
        return false;
    }
}

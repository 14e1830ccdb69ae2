/*
 * Models the port as a two-terminal circuit holding one resistive wire. On each server electrical
 * tick it passes the power in that wire to the VM3 controller, found from this block's facing and
 * cell. The coil exists only after buildCircuit has run; until then ticks report nothing.
 */
package org.garnovia.content.vm3;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.Config;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * The VM3's power coil — a resistive wire between the two terminals. The power it draws is reported to the parent
 * {@link Vm3ControllerBlockEntity}.
 */
public class Vm3PowerPortBlockEntity extends ElectricBlockEntity {

    private ElectricWire coil;

    public Vm3PowerPortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The power coil's resistance (Ω), from the config. */
    public static float coilResistance() {
        return Config.VM3_COIL_RESISTANCE.get().floatValue();
    }

    /** The coil's configured resistance. */
    @Override
    public float resistance() {
        return coilResistance();
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(2);
        // The returned wire is kept so that electricalTick can read its power.
        coil = builder.connect(resistance(), builder.terminalNode(0), builder.terminalNode(1));
    }

    @Override
    public void electricalTick() {
        applyPower(coil);
        // The controller is looked up again on every tick rather than cached, so a machine that
        // has been disassembled simply stops receiving power.
        if (coil == null || level == null || level.isClientSide) return;
        BlockPos controllerPos = Vm3PartBlock.controllerOf(level, worldPosition,
                getBlockState().getValue(Vm3PowerPortBlock.HORIZONTAL_FACING), Vm3PowerPortBlock.INDEX);
        // The wire's power is cast to float for acceptPower.
        if (controllerPos != null && level.getBlockEntity(controllerPos) instanceof Vm3ControllerBlockEntity controller)
            controller.acceptPower((float) coil.power());
    }

    @Override
    public boolean isNoisy() {
        return false;
    }
}

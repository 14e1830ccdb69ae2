package org.garnovia.content.mrs4;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.Config;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * El terminal eléctrico de la MRS4: una bobina entre los dos terminales cuya
 * potencia se entrega cada tick al controller de la máquina.
 */
public class Mrs4PowerPortBlockEntity extends ElectricBlockEntity {

    private ElectricWire coil;

    public Mrs4PowerPortBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Ohmios de la bobina, del Config. */
    public static float coilResistance() {
        return Config.MRS4_COIL_RESISTANCE.get().floatValue();
    }

    @Override
    public float resistance() {
        return coilResistance();
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Two terminals, matching the positive and negative boxes declared on the block.
        builder.setTerminalCount(2);
        // The coil is a single resistor between terminal nodes 0 and 1. Its resistance is the
        // config value at the moment the circuit is built.
        coil = builder.connect(resistance(),
                builder.terminalNode(0),
                builder.terminalNode(1));
    }

    @Override
    public void electricalTick() {
        applyPower(coil);

        if (coil == null || level == null || level.isClientSide())
            return;

        // El controller se busca en cada tick.
        BlockPos controller = Mrs4PartBlock.controllerOf(
                level, worldPosition, getBlockState().getValue(Mrs4PowerPortBlock.HORIZONTAL_FACING),
                Mrs4PowerPortBlock.INDEX);

        if (controller != null
                && level.getBlockEntity(controller) instanceof Mrs4ControllerBlockEntity mrs) {
            // Power is narrowed to float for the controller.
            mrs.acceptPower((float) coil.power());
        }
    }

    @Override
    public boolean isNoisy() {
        return false;
    }
}

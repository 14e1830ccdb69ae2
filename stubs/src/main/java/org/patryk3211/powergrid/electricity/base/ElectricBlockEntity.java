// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.base;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.ElectricalNetwork;
import org.patryk3211.powergrid.electricity.sim.FloatingNode;

/**
 * A block entity with a part in the electric circuit: it builds its circuit once, and every tick
 * the circuit is solved and {@link #electricalTick} runs.
 */
public abstract class ElectricBlockEntity extends SmartBlockEntity implements IElectricEntity {

    private final List<FloatingNode> terminals = new ArrayList<>();
    private final List<ElectricWire> wires = new ArrayList<>();
    private boolean built;
    private double appliedPower;

    public ElectricBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract float resistance();

    public void electricalTick() {
    }

    public boolean isNoisy() {
        return true;
    }

    /** Takes the power a wire dissipates this tick as this block's load. */
    protected void applyPower(@Nullable ElectricWire wire) {
        if (wire != null) {
            appliedPower += wire.power();
        }
    }

    /** The stand-in's own: a terminal node, where wires and voltage sources attach. */
    public FloatingNode getTerminal(int index) {
        build();
        return terminals.get(index);
    }

    @Override
    public void tick() {
        super.tick();
        build();
        appliedPower = 0;
        ElectricalNetwork.solve(terminals);
        electricalTick();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        terminals.forEach(FloatingNode::disconnectAll);
        wires.forEach(ElectricWire::remove);
        terminals.clear();
        wires.clear();
        built = false;
    }

    private void build() {
        if (!built) {
            built = true;
            buildCircuit(new CircuitBuilder(terminals, wires));
        }
    }
}

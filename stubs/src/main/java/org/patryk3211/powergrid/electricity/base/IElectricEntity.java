// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.base;

import java.util.ArrayList;
import java.util.List;

import org.patryk3211.powergrid.electricity.sim.ElectricWire;
import org.patryk3211.powergrid.electricity.sim.FloatingNode;

/** Something that puts its own part into the electric circuit. */
public interface IElectricEntity {

    void buildCircuit(CircuitBuilder builder);

    /** Collects the terminal nodes and the wires of one electric entity. */
    class CircuitBuilder {

        final List<FloatingNode> terminals;
        final List<ElectricWire> wires;

        CircuitBuilder(List<FloatingNode> terminals, List<ElectricWire> wires) {
            this.terminals = terminals;
            this.wires = wires;
        }

        public void setTerminalCount(int count) {
            terminals.clear();
            for (int i = 0; i < count; i++) {
                terminals.add(new FloatingNode());
            }
        }

        public FloatingNode terminalNode(int index) {
            return terminals.get(index);
        }

        public ElectricWire connect(float resistance, FloatingNode node1, FloatingNode node2) {
            ElectricWire wire = new ElectricWire(resistance, node1, node2);
            wires.add(wire);
            return wire;
        }
    }
}

// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.sim;

/** A resistor between two nodes; its power is U^2/R from the voltage across it. */
public class ElectricWire {

    final float resistance;
    final FloatingNode node1;
    final FloatingNode node2;

    public ElectricWire(float resistance, FloatingNode node1, FloatingNode node2) {
        this.resistance = resistance;
        this.node1 = node1;
        this.node2 = node2;
        node1.wires.add(this);
        node2.wires.add(this);
    }

    public double power() {
        double u = node1.voltage - node2.voltage;
        return u * u / resistance;
    }

    /** The stand-in's own: takes the wire out of its circuit. */
    public void remove() {
        node1.wires.remove(this);
        node2.wires.remove(this);
    }
}

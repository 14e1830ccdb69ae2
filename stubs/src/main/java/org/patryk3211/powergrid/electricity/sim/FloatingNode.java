// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.sim;

import java.util.ArrayList;
import java.util.List;

/** A circuit node whose voltage the network solves. */
public class FloatingNode {

    final List<ElectricWire> wires = new ArrayList<>();
    final List<VoltageSource> sources = new ArrayList<>();
    double voltage;

    /** The stand-in's own: removes every wire and voltage source attached to this node. */
    public void disconnectAll() {
        new ArrayList<>(wires).forEach(ElectricWire::remove);
        new ArrayList<>(sources).forEach(VoltageSource::remove);
    }
}

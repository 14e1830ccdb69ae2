// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.sim;

/**
 * The stand-in's own ideal voltage source: keeps {@code positive} at {@code voltage} volts above
 * {@code negative}. Wire it to a port's terminals to power the port.
 */
public class VoltageSource {

    final FloatingNode positive;
    final FloatingNode negative;
    double voltage;

    public VoltageSource(double voltage, FloatingNode positive, FloatingNode negative) {
        this.voltage = voltage;
        this.positive = positive;
        this.negative = negative;
        positive.sources.add(this);
        negative.sources.add(this);
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    /** Takes the source out of its circuit. */
    public void remove() {
        positive.sources.remove(this);
        negative.sources.remove(this);
    }
}

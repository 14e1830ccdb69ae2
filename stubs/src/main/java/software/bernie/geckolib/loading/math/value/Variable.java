// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.loading.math.value;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.DoubleSupplier;

/** A named Molang variable whose value is given by a supplier. */
public record Variable(String name, AtomicReference<DoubleSupplier> value) {

    public Variable(String name, double value) {
        this(name, new AtomicReference<>(() -> value));
    }

    /** The stand-in's own: the variable's current value. */
    public double get() {
        return value.get().getAsDouble();
    }

    /** The stand-in's own need: gives the variable a new value supplier. */
    public void set(DoubleSupplier value) {
        this.value.set(value);
    }
}

// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.loading.math;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleSupplier;

import software.bernie.geckolib.loading.math.value.Variable;

/** The Molang parser: keeps the variables animations can read. */
public class MathParser {

    private static final Map<String, Variable> VARIABLES = new ConcurrentHashMap<>();

    private MathParser() {
    }

    public static void registerVariable(Variable variable) {
        VARIABLES.put(variable.name(), variable);
    }

    public static void setVariable(String name, DoubleSupplier value) {
        getVariableFor(name).set(value);
    }

    /** The variable of that name, registered at 0 when it is new. */
    public static Variable getVariableFor(String name) {
        return VARIABLES.computeIfAbsent(name, key -> new Variable(key, 0.0));
    }
}

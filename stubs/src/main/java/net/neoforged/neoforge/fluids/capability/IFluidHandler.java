// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

/** Something that holds fluids in tanks that can be filled and drained. */
public interface IFluidHandler {

    /** Whether a fill or drain really happens or is only simulated. */
    enum FluidAction {
        EXECUTE,
        SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }

        public boolean simulate() {
            return this == SIMULATE;
        }
    }

    int getTanks();

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    /** Fills from {@code resource}; answers the amount that was (or would be) filled. */
    int fill(FluidStack resource, FluidAction action);

    /** Drains up to {@code resource}'s amount of that fluid. */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** Drains up to {@code maxDrain} of whatever fluid is held. */
    FluidStack drain(int maxDrain, FluidAction action);
}

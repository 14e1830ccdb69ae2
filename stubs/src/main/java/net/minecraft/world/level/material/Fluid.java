// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

/** A kind of fluid, kept in the fluid registry. */
public abstract class Fluid {

    public abstract FluidType getFluidType();
}

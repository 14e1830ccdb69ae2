// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.material;

/** A fluid with a source form and a flowing form. */
public abstract class FlowingFluid extends Fluid {
}

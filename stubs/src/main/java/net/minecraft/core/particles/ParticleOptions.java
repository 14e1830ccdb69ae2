// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core.particles;

/** A particle to show, with whatever it needs. Nothing is shown. */
public interface ParticleOptions {

    ParticleType<?> getType();
}

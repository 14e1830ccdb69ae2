// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core.particles;

/** A particle that needs nothing but its type. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {

    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}

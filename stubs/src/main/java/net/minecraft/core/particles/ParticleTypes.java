// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.core.particles;

/** The game's own particles that matrix names. */
public final class ParticleTypes {

    /**
     * Registered nowhere, unlike the game.
     */
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>(false) {
    };
    public static final SimpleParticleType LAVA = new SimpleParticleType(false);
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType(false);
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(false);

    private ParticleTypes() {
    }
}

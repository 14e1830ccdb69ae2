// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractSoundInstance implements SoundInstance {

    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /** The stand-in's own: what plays. */
    public SoundEvent sound() {
        return sound;
    }

    /** The stand-in's own: where it plays. */
    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** The stand-in's own: the volume the sound plays at now. */
    public float getVolume() {
        return volume;
    }
}

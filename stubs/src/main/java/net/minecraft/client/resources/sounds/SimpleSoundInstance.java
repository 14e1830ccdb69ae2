// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound played once. */
public class SimpleSoundInstance extends AbstractSoundInstance {

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
            double x, double y, double z) {
        super(sound, source, random);
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
        return forUI(sound.value(), pitch);
    }

    /** A sound of the interface, heard at a quarter volume wherever the player is. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        // Minecraft also makes it listener-relative and unattenuated; neither is kept here.
        return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25F, pitch, SoundInstance.createUnseededRandom(),
                0.0D, 0.0D, 0.0D);
    }
}

/*
 * Registers looping machine sound events under the matrix namespace, each built from its path by
 * one shared helper.
 */
package org.garnovia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Machine-loop sounds.
 */
public final class ModSounds {

    private ModSounds() {
    }

    /**
     * Must stay above the holder fields, because they call loop and so register on this instance
     * during static initialization.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "matrix");

    public static final DeferredHolder<SoundEvent, SoundEvent> CRUSHER_LOOP = loop("crusher_loop");

    public static final DeferredHolder<SoundEvent, SoundEvent> URM2_LOOP = loop("urm2_loop");

    public static final DeferredHolder<SoundEvent, SoundEvent> VM3_LOOP = loop("vm3_loop");

    public static final DeferredHolder<SoundEvent, SoundEvent> MRS4_LOOP = loop("mrs4_loop");

    public static final DeferredHolder<SoundEvent, SoundEvent> BM12_LOOP = loop("bm12_loop");

    /**
     * Uses the same name for the registry entry and for the event's own location, so both read
     * matrix:name. A variable range event makes the audible distance follow the volume the sound
     * is played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> loop(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("matrix", name)));
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id. Nothing is played. */
public record SoundEvent(ResourceLocation location) {

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }
}

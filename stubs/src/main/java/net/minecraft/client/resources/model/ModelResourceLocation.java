// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** Where a model is found: a location and a variant. */
public record ModelResourceLocation(ResourceLocation id, String variant) {

    /** NeoForge's variant of models loaded on their own, outside any block state. */
    public static final String STANDALONE_VARIANT = "standalone";

    /** A model loaded on its own, by its location. */
    public static ModelResourceLocation standalone(ResourceLocation location) {
        return new ModelResourceLocation(location, STANDALONE_VARIANT);
    }

    @Override
    public String toString() {
        return id + "#" + variant;
    }
}

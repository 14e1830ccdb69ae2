// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

/** Keeps the baked models by location. */
public class ModelManager {

    private final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    /** The stand-in's own: the client makes its model manager. */
    public ModelManager() {
    }

    /** The model baked for the location; the stand-in bakes each location once, into a model that draws nothing. */
    public BakedModel getModel(ModelResourceLocation modelLocation) {
        return bakedRegistry.computeIfAbsent(modelLocation, Baked::new);
    }

    /** The stand-in's own: a baked model that only knows its location. */
    private record Baked(ModelResourceLocation location) implements BakedModel {
    }
}

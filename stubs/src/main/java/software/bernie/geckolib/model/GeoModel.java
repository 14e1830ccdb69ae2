// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/** The model, texture and animations of an animatable. */
public abstract class GeoModel<T extends GeoAnimatable> {

    /** GeckoLib's cache: each geo file baked once, shared by every renderer of it. */
    private static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new ConcurrentHashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    /** The bones of the geo file {@code assets/<ns>/<path>} ({@code minecraft:geometry[0].bones}), each under its parent; none when it is missing. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return BAKED_MODELS.computeIfAbsent(location, file -> {
            List<GeoBone> top = new ArrayList<>();
            Map<String, GeoBone> bones = new HashMap<>();
            try (InputStream in = GeoModel.class.getClassLoader()
                    .getResourceAsStream("assets/" + file.getNamespace() + "/" + file.getPath())) {
                // When the geo file is missing, this stub gives a model with no bones, unlike
                // GeckoLib, which throws because it cannot find the model.
                if (in != null) {
                    JsonObject geometry = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
                    for (JsonElement element : geometry.getAsJsonArray("bones")) {
                        JsonObject json = element.getAsJsonObject();
                        GeoBone parent = json.has("parent") ? bones.get(json.get("parent").getAsString()) : null;
                        GeoBone bone = new GeoBone(parent, json.get("name").getAsString());
                        bones.put(bone.getName(), bone);
                        if (parent == null) {
                            top.add(bone);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new BakedGeoModel(top);
        });
    }

    /** Sets the Molang queries before the animations run: the stand-in has none of its own. */
    public void applyMolangQueries(AnimationState<T> animationState, double animTime) {
    }
}

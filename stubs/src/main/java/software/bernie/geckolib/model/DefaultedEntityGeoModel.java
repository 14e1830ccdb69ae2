// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** An entity's model found by the default paths under {@code entity/}. */
public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {

    protected final ResourceLocation assetSubpath;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this.assetSubpath = assetSubpath;
    }

    /** {@code geo/entity/<path>.geo.json} */
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "geo/entity/" + assetSubpath.getPath() + ".geo.json");
    }

    /** {@code textures/entity/<path>.png} */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "textures/entity/" + assetSubpath.getPath() + ".png");
    }
}

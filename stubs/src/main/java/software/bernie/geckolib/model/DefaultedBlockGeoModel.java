// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** A block's model found by the default paths under {@code block/}. */
public class DefaultedBlockGeoModel<T extends GeoAnimatable> extends GeoModel<T> {

    protected final ResourceLocation assetSubpath;

    public DefaultedBlockGeoModel(ResourceLocation assetSubpath) {
        this.assetSubpath = assetSubpath;
    }

    /** {@code geo/block/<path>.geo.json} */
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "geo/block/" + assetSubpath.getPath() + ".geo.json");
    }

    /** {@code textures/block/<path>.png} */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), "textures/block/" + assetSubpath.getPath() + ".png");
    }
}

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
}

// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/** A renderer of GeckoLib models. */
public interface GeoRenderer<T extends GeoAnimatable> {

    /** The stand-in's own: the model it renders. */
    GeoModel<T> getGeoModel();
}

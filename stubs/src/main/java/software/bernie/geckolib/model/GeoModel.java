// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.model;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;

/** The model, texture and animations of an animatable. */
public abstract class GeoModel<T extends GeoAnimatable> {

    /** Sets the Molang queries before the animations run: the stand-in has none of its own. */
    public void applyMolangQueries(AnimationState<T> animationState, double animTime) {
    }
}

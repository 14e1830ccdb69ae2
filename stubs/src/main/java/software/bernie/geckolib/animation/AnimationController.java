// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Picks the animation of one part of a model: each frame its state handler runs, unless an
 * animation was just triggered. The stand-in keeps no animation clock: a triggered animation
 * plays for one frame, and an animation has finished once the handler stopped it.
 */
public class AnimationController<T extends GeoAnimatable> {

    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentRawAnimation;
    private RawAnimation triggeredAnimation;
    private boolean stopped = true;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        // Kept but never read here; in GeckoLib this many ticks blend one animation into the next.
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Plays a triggerable animation registered under {@code animName}; false when there is none. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        triggeredAnimation = animation;
        setAnimation(animation);
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        // In GeckoLib a null animation stops the controller; here it only clears the current one.
        currentRawAnimation = animation;
        stopped = false;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public boolean hasAnimationFinished() {
        return currentRawAnimation != null && stopped;
    }

    /** Runs the state handler, as each rendered frame does; a triggered animation plays instead. */
    public PlayState handleAnimationState(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            triggeredAnimation = null;
            return PlayState.CONTINUE;
        }
        PlayState result = stateHandler.handle(state.withController(this));
        if (result == PlayState.STOP) {
            stopped = true;
        }
        return result;
    }

    /** Picks the animation to play from an {@link AnimationState}. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/** A list of animation stages, each an animation name played once, looped, or played and held. */
public final class RawAnimation {

    /**
     * There is no equals here, so RawAnimations compare by identity; GeckoLib compares them by
     * their stages.
     */
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        stages.add(new Stage(animationName, "play_once"));
        return this;
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, "loop"));
        return this;
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        stages.add(new Stage(animationName, "hold_on_last_frame"));
        return this;
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }

    /** One animation and how it loops. */
    private record Stage(String animationName, String loopType) {
        @Override
        public String toString() {
            return loopType + " " + animationName;
        }
    }
}

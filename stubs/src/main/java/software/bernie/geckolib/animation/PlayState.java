// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.animation;

/** Whether a controller keeps playing after its state handler ran. */
public enum PlayState {
    CONTINUE,
    STOP
}

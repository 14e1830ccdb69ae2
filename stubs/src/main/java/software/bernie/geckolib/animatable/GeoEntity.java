// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** An entity that GeckoLib animates. */
public interface GeoEntity extends GeoAnimatable {

    /** Starts a triggerable animation of the named controller (of any controller when the name is null). */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        // Triggers here on either side; GeckoLib triggers only on the client and sends server
        // calls to clients.
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId())
                .tryTriggerAnimation(controllerName, animName);
    }
}

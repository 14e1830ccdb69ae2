// Stand-in for GeckoLib 4: only what matrix calls.
package software.bernie.geckolib.animatable;

/** A block entity that GeckoLib animates. */
public interface GeoBlockEntity extends GeoAnimatable {
}

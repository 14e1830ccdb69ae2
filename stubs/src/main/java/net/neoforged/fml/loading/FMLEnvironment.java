// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** What the loader knows about the running game. */
public final class FMLEnvironment {

    /** The stand-in's own use: the host sets it before it constructs the mods. */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}

// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.fluids.FluidType;

/** The stand-in's own need: the client extensions registered, by what they extend. */
public final class ClientExtensionsManager {

    static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPE_EXTENSIONS = new HashMap<>();

    private ClientExtensionsManager() {
    }
}

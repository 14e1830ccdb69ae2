// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

/** Posted on the mod bus: mods register how the client draws their fluid types. */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {

    /** The stand-in's own use: the host posts it; {@link IClientFluidTypeExtensions#of} then answers. */
    public RegisterClientExtensionsEvent() {
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... fluidTypes) {
        for (FluidType type : fluidTypes) {
            if (ClientExtensionsManager.FLUID_TYPE_EXTENSIONS.putIfAbsent(type, extensions) != null) {
                throw new IllegalStateException("Duplicate client extensions for fluid type " + type);
            }
        }
    }
}

// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod bus so that mods register their payloads. */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {

    /** The stand-in's own use: the host posts it. */
    public RegisterPayloadHandlersEvent() {
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}

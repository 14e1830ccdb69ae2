// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus of the client once registration is done. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {

    /** The stand-in's own use: the host posts it on the client dist. */
    public FMLClientSetupEvent() {
    }

    /** Runs the work on the main thread: here, at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}

// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted on the game bus around each client tick. */
public abstract class ClientTickEvent extends Event {

    protected ClientTickEvent() {
    }

    /** After the client's tick. */
    public static class Post extends ClientTickEvent {

        /** The stand-in's own use: posted by {@code Minecraft.tick()}. */
        public Post() {
        }
    }
}

// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/** What a payload handler knows about the payload's arrival. */
public interface IPayloadContext {

    /** The sender on the server; the client's own player on the client. */
    Player player();

    /** Runs the task on the game thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}

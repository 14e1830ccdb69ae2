// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's copy of the level. */
public class ClientLevel extends Level {

    /** The stand-in's own: the client's level of a dimension, with the registries the server sent. */
    public ClientLevel(RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        super(registryAccess, dimension, true);
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of the level. */
public class ClientLevel extends Level {

    /** The stand-in's own: the client's level of a dimension, with the registries the server sent. */
    public ClientLevel(RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        super(registryAccess, dimension, true);
    }

    /** The client's entities tick, then its block entities, through their blocks' client tickers. */
    @Override
    public void tickEntities() {
        super.tickEntities();
    }

    /** The entities to draw this frame. */
    public Iterable<Entity> entitiesForRendering() {
        return List.copyOf(entities);
    }

    /** The game time the server sent. */
    public void setGameTime(long time) {
        gameTime = time;
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A level on the server: it ticks its entities and block entities. */
public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final long seed;
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    /** The stand-in's own: the server's level of a dimension, with the world's seed. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(server.registryAccess(), dimension, false);
        this.server = server;
        this.seed = seed;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return seed;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** Nothing is shown; answers how many players within 32 blocks would see the particles. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int particleCount,
            double xOffset, double yOffset, double zOffset, double speed) {
        int players = 0;
        for (Entity entity : entities) {
            if (entity instanceof Player player && player.distanceToSqr(x, y, z) < 32.0 * 32.0) {
                players++;
            }
        }
        return players;
    }

    /** The entities of the level. */
    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** Marks the block to be sent to the clients after the tick. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos.immutable());
    }

    /** The stand-in's own (the client's connection): the blocks marked since the last call. */
    public List<BlockPos> takeChangedBlocks() {
        List<BlockPos> changed = List.copyOf(changedBlocks);
        changedBlocks.clear();
        return changed;
    }

    /**
     * The stand-in's own need (the host runs the game): one game tick. Time advances, then the
     * entities and block entities tick.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        // The game also uses hasTimeLeft and ticks weather, chunks and scheduled block ticks; this
        // stub ignores it and does only these two steps.
        gameTime++;
        tickEntities();
    }
}

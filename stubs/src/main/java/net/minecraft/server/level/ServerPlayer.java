// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** A player on the server. */
public class ServerPlayer extends Player {

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    /** The stand-in's own: a player in the level, standing above the position, with no connection. */
    public ServerPlayer(ServerLevel level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }

    /** Creative when the player's game mode lets them build at once. */
    @Override
    public boolean isCreative() {
        return getAbilities().instabuild;
    }
}

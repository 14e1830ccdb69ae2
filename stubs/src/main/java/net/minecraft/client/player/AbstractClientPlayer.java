// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A player as the client knows it. */
public abstract class AbstractClientPlayer extends Player {

    /** The stand-in's own use: a player standing on the block above the position. */
    protected AbstractClientPlayer(Level level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }

    /** In creative mode a player builds without using up blocks. */
    @Override
    public boolean isCreative() {
        // Read from abilities, not game mode.
        return getAbilities().instabuild;
    }
}

// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** The player at this client's controls. */
public class LocalPlayer extends AbstractClientPlayer {

    private float jumpRidingScale;

    /** The stand-in's own use: the host's player, standing on the block above the position. */
    public LocalPlayer(Level level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }

    /** How far the jump of the ridden mount is charged, 0 to 1. */
    public float getJumpRidingScale() {
        return jumpRidingScale;
    }

    /** The stand-in's own use (the jump key held while riding): the charge of the mount's jump. */
    public void setJumpRidingScale(float jumpRidingScale) {
        this.jumpRidingScale = jumpRidingScale;
    }
}

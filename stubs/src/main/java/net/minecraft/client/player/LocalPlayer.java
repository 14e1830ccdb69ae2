// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.level.Level;

/** The player at this client's controls. */
public class LocalPlayer extends AbstractClientPlayer {

    /** The client's connection to the server, once it has joined. */
    public ClientPacketListener connection;
    private float jumpRidingScale;

    /** The stand-in's own use: the host's player, standing on the block above the position. */
    public LocalPlayer(Level level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /**
     * A tick; riding a vehicle it moves itself, the client tells the server where the vehicle went, and
     * the server's vehicle moves there (the game's move-vehicle packet).
     */
    @Override
    public void tick() {
        super.tick();
        Entity vehicle = getVehicle();
        Entity served = connection == null ? null : connection.serverPlayer().getVehicle();
        if (vehicle != null && vehicle.isControlledByLocalInstance() && served != null
                && served.getControllingPassenger() == connection.serverPlayer()) {
            served.move(MoverType.PLAYER, vehicle.position().subtract(served.position()));
            // The server's vehicle ends where the client's is, with no check; Minecraft's server
            // rejects a vehicle move that is too far or wrong.
            served.setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
            served.setYRot(vehicle.getYRot());
            served.setXRot(vehicle.getXRot());
        }
    }

    /** How far the jump of the ridden mount is charged, 0 to 1. */
    public float getJumpRidingScale() {
        return jumpRidingScale;
    }

    /** The stand-in's own use (the jump key held while riding): the charge of the mount's jump. */
    public void setJumpRidingScale(float jumpRidingScale) {
        this.jumpRidingScale = jumpRidingScale;
    }

    /**
     * The stand-in's own use (the jump key let go while riding): the mount jumps with the charge, and the
     * server's mount hears of it (the game's riding-jump packet).
     */
    public void releaseRidingJump() {
        int power = Mth.floor(jumpRidingScale * 100.0F);
        jumpRidingScale = 0.0F;
        if (getVehicle() instanceof PlayerRideableJumping mount) {
            mount.onPlayerJump(power);
        }
        if (connection.serverPlayer().getVehicle() instanceof PlayerRideableJumping served && served.canJump()
                && power > 0) {
            served.handleStartJump(power);
        }
    }
}

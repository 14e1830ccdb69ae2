// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity;

/** A mount its rider makes jump with a charged jump key. */
public interface PlayerRideableJumping {

    void onPlayerJump(int jumpPower);

    boolean canJump();

    void handleStartJump(int jumpPower);

    void handleStopJump();
}

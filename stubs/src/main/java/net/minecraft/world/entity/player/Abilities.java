// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.player;

/** What a player's game mode lets them do. */
public class Abilities {

    public boolean invulnerable;
    public boolean instabuild;
    public boolean mayBuild = true;
}

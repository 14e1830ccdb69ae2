// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

/** The game server: its registries, recipes, loot tables and players. */
public class MinecraftServer {

    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipeManager;
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final PlayerList playerList = new PlayerList(this);

    /** The stand-in's own: a server with these registries (the host starts it). */
    public MinecraftServer(RegistryAccess.Frozen registryAccess) {
        this.registryAccess = registryAccess;
        this.recipeManager = new RecipeManager(registryAccess);
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    /** The stand-in's own need (events that carry the players). */
    public PlayerList getPlayerList() {
        return playerList;
    }
}

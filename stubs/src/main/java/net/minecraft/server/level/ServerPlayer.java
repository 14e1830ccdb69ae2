// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** A player on the server. */
public class ServerPlayer extends Player {

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** The stand-in's own: what the open-screen packet of the last menu opened carries: its title and extra data. */
    @Nullable
    public Component menuTitle;
    @Nullable
    public RegistryFriendlyByteBuf menuData;

    /** The stand-in's own: a player in the level, standing above the position, with no connection. */
    public ServerPlayer(ServerLevel level, BlockPos pos, float yRot) {
        super(level, pos, yRot);
    }

    /** Creative when the player's game mode lets them build at once. */
    @Override
    public boolean isCreative() {
        // The game reads the player's game mode here; this stub reads the instabuild ability
        // instead.
        return getAbilities().instabuild;
    }

    /** Opens the menu; its client copy is sent the title and no extra data. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        OptionalInt id = super.openMenu(provider);
        if (id.isPresent()) {
            menuTitle = provider.getDisplayName();
            menuData = null;
        }
        return id;
    }

    /** Opens the menu; its client copy is sent the title and the extra data the writer writes. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        OptionalInt id = openMenu(provider);
        if (id.isPresent()) {
            menuData = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
            extraDataWriter.accept(menuData);
        }
        return id;
    }
}

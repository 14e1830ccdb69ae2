// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The stand-in's own use: the client's end of the connection to the server, which runs in the same
 * process. After each server tick, {@link #tick} takes in what the game's packets carry: the time, the
 * blocks the server marked and their block entities' update packets, every entity (the server's player
 * is the client's player) with its position, rotation, motion, synched data and riding, the player's
 * inventory and selected slot, the menu the server opened for the player with its screen, and the open
 * menu's changes.
 */
public class ClientPacketListener implements ClientGamePacketListener, ContainerSynchronizer {

    private final Minecraft minecraft;
    private final ServerPlayer player;
    private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens;
    /** The client's copy of each server entity. */
    private final Map<Entity, Entity> copies = new HashMap<>();
    @Nullable
    private AbstractContainerMenu menu;

    /** The client joins the server as its player, gets its game mode, and opens menus with these screens. */
    public ClientPacketListener(Minecraft minecraft, ServerPlayer player,
            Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens) {
        this.minecraft = minecraft;
        this.player = player;
        this.screens = screens;
        minecraft.player.connection = this;
        minecraft.player.setId(player.getId());
        minecraft.player.setUUID(player.getUUID());
        minecraft.level.addFreshEntity(minecraft.player);
        copies.put(player, minecraft.player);
        player.getEntityData().sendTo(minecraft.player.getEntityData(), true);
        minecraft.gameMode = new MultiPlayerGameMode(this);
    }

    /** The server's copy of the client's player. */
    public ServerPlayer serverPlayer() {
        return player;
    }

    /** Takes in what the server sent since the last call. */
    public void tick() {
        ServerLevel server = (ServerLevel) player.level();
        ClientLevel level = minecraft.level;
        level.setGameTime(server.getGameTime());
        for (BlockPos pos : server.takeChangedBlocks()) {
            level.setBlock(pos, server.getBlockState(pos), Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE);
            BlockEntity blockEntity = server.getBlockEntity(pos);
            Packet<ClientGamePacketListener> packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
            if (packet != null) {
                packet.handle(this);
            }
        }
        for (Entity entity : server.getAllEntities()) {
            Entity copy = entity.isRemoved() || copies.containsKey(entity) ? null : entity.getType().create(level);
            if (copy != null) {
                copy.setId(entity.getId());
                copy.setUUID(entity.getUUID());
                entity.getEntityData().sendTo(copy.getEntityData(), true);
                level.addFreshEntity(copy);
                copies.put(entity, copy);
            }
        }
        for (Iterator<Map.Entry<Entity, Entity>> it = copies.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Entity, Entity> next = it.next();
            Entity entity = next.getKey();
            Entity copy = next.getValue();
            if (entity.isRemoved()) {
                copy.setRemoved(Entity.RemovalReason.DISCARDED);
                it.remove();
                continue;
            }
            if (!copy.isControlledByLocalInstance()) {
                copy.setPos(entity.getX(), entity.getY(), entity.getZ());
                copy.setYRot(entity.getYRot());
                copy.setXRot(entity.getXRot());
                copy.setYHeadRot(entity.getYHeadRot());
                copy.setDeltaMovement(entity.getDeltaMovement());
                copy.setOnGround(entity.onGround());
            }
            entity.getEntityData().sendTo(copy.getEntityData(), false);
        }
        copies.forEach((entity, copy) -> {
            Entity vehicle = copies.get(entity.getVehicle());
            if (copy.getVehicle() != vehicle) {
                if (vehicle == null) {
                    copy.stopRiding();
                } else {
                    copy.startRiding(vehicle, true);
                }
            }
        });
        Inventory from = player.getInventory();
        Inventory to = minecraft.player.getInventory();
        to.selected = from.selected;
        for (int i = 0; i < from.getContainerSize(); i++) {
            if (!ItemStack.matches(from.getItem(i), to.getItem(i))) {
                to.setItem(i, from.getItem(i).copy());
            }
        }
        if (player.containerMenu != menu) {
            menu = player.containerMenu;
            openScreen();
        }
        if (menu != null) {
            menu.broadcastChanges();
        }
    }

    /** The server opened a menu: its copy is made from the extra data and its screen opens; or it closed. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openScreen() {
        LocalPlayer local = minecraft.player;
        // A menu type with no screen opens nothing and leaves the client's menu as it was;
        // Minecraft logs a warning for it.
        MenuScreens.ScreenConstructor constructor = menu == null ? null : screens.get(menu.getType());
        if (menu == null) {
            local.containerMenu = null;
            minecraft.setScreen(null);
        } else if (constructor != null) {
            local.containerMenu = menu.getType().create(menu.containerId, local.getInventory(), player.menuData);
            minecraft.setScreen(constructor.create(local.containerMenu, local.getInventory(), player.menuTitle));
            menu.setSynchronizer(this);
        }
    }

    /** The block entity's update packet: the client's copy loads its tag, as NeoForge's onDataPacket does. */
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = minecraft.level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType() && !packet.getTag().isEmpty()) {
            blockEntity.loadWithComponents(packet.getTag(), minecraft.level.registryAccess());
        }
    }

    @Override
    public void sendSlotChange(AbstractContainerMenu serverMenu, int slot, ItemStack stack) {
        AbstractContainerMenu open = minecraft.player.containerMenu;
        if (open != null && open.containerId == serverMenu.containerId) {
            // The state id is always 0 here; in Minecraft the slot packet carries the server
            // menu's state id.
            open.setItem(slot, 0, stack.copy());
        }
    }

    @Override
    public void sendDataChange(AbstractContainerMenu serverMenu, int id, int value) {
        AbstractContainerMenu open = minecraft.player.containerMenu;
        if (open != null && open.containerId == serverMenu.containerId) {
            open.setData(id, value);
        }
    }
}

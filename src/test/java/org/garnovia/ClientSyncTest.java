package org.garnovia;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.garnovia.client.ResearchTableScreen;
import org.garnovia.content.research.ResearchTableBlockEntity;
import org.garnovia.content.research.ResearchTableMenu;
import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The client gets the level, the entities and the menus as the server sends them. */
class ClientSyncTest {

    @Test
    void theClientSeesTheTableItsScreenAndARiddenCow() {
        BlockPos pos = new BlockPos(2000, 64, 0);
        LEVEL.setBlock(pos, ModBlocks.RESEARCH_TABLE.get().defaultBlockState(), Block.UPDATE_ALL);
        LEVEL.setBlock(pos.offset(0, -1, 2), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5, 180.0F, 0.0F);
        PLAYER.getInventory().setItem(9, new ItemStack(ModItems.SEQUENCING_REAGENT.get()));
        TestWorld.use(pos, ItemStack.EMPTY);
        HOST.tick();

        var client = HOST.minecraft;
        assertTrue(client.level.getBlockState(pos).is(ModBlocks.RESEARCH_TABLE.get()));
        ResearchTableScreen screen = (ResearchTableScreen) client.screen;
        ResearchTableMenu menu = screen.getMenu();
        assertSame(client.player.containerMenu, menu);
        assertSame(client.level.getBlockEntity(pos), menu.table(client.player));

        // Shift-click the reagent into the table, then press Analyse: no sample, says the server.
        client.gameMode.handleInventoryMouseClick(menu.containerId, 3, 0, ClickType.QUICK_MOVE, client.player);
        screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        HOST.tick();
        assertTrue(menu.getSlot(1).getItem().is(ModItems.SEQUENCING_REAGENT.get()));
        assertEquals(ResearchTableBlockEntity.RESULT_NEED_SAMPLE, menu.table(client.player).result());
        GuiGraphics graphics = new GuiGraphics(client);
        screen.render(graphics, 0, 0, 0.0F);
        assertTrue(graphics.strings().contains("Research Table"));
        assertTrue(graphics.strings().stream().anyMatch(s -> s.startsWith("> Insert a raw DNA")));

        // A cow joins the level and the player rides it; then it leaves.
        Cow cow = EntityType.COW.create(LEVEL);
        cow.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        LEVEL.addFreshEntity(cow);
        PLAYER.startRiding(cow, true);
        HOST.tick();
        Entity copy = client.level.getEntity(cow.getId());
        assertTrue(copy instanceof Cow && copy.getUUID().equals(cow.getUUID()));
        assertEquals(cow.position(), copy.position());
        assertSame(copy, client.player.getVehicle());

        cow.discard();
        PLAYER.containerMenu = null;
        HOST.tick();
        assertTrue(copy.isRemoved());
        assertNull(client.player.getVehicle());
        assertNull(client.screen);
        TestWorld.tick(60); // out of the boarding cooldown, for the tests after
    }
}

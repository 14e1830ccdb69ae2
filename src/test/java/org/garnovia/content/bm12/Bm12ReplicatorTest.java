/*
 * Assembles BM-12 replicators on the shared level and runs them through the console screen as a
 * player would. Helpers open the console, power the port with a voltage source, shift-click vials
 * into the genome slot, and press the START and STOP keys by their x offset. They read back the
 * status line the screen draws, and reach the output cell through its item handler. One test grows
 * a cow's loot at full power; the other walks the statuses a waiting machine shows. After each
 * test the player's inventory is emptied and the menu dropped.
 */
package org.garnovia.content.bm12;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.garnovia.TestWorld;
import org.garnovia.client.Bm12Screen;
import org.garnovia.content.item.DnaVialItem;
import org.garnovia.registry.ModEntities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/** The BM-12: a DNA vial in, power at the port, the species' loot and experience out. */
class Bm12ReplicatorTest {

    /**
     * Horizontal offsets of the START and STOP keys inside the console panel; press adds them to
     * the panel's left edge.
     */
    private static final int START = 50;
    private static final int STOP = 150;

    @AfterEach
    void closeTheConsole() {
        // The 36 slots are the hotbar and main inventory; a vial left in slot 9 would otherwise
        // carry over to the next test.
        for (int i = 0; i < 36; i++) {
            PLAYER.getInventory().setItem(i, ItemStack.EMPTY);
        }
        PLAYER.containerMenu = null;
        HOST.tick();
    }

    /** Assembles a BM-12 facing north; the player, standing in front, clicks its console. */
    private static Bm12Screen console(BlockPos controller) {
        assertEquals("BM-12 Bio-Replicator assembled", TestWorld.assemble("bm12", controller, Direction.NORTH));
        // Ground under the player, who stands half a block into the cell three blocks north of the
        // controller.
        LEVEL.setBlock(controller.offset(0, -1, -3), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        // Yaw 0 faces south, toward the front of the north-facing machine.
        PLAYER.moveTo(controller.getX() + 0.5, controller.getY(), controller.getZ() - 2.5, 0.0F, 0.0F);
        TestWorld.use(controller, ItemStack.EMPTY);
        HOST.tick();
        return (Bm12Screen) HOST.minecraft.screen;
    }

    /** 253 V across the port's 2 ohm coil: the rated 32 kW. */
    private static void power(BlockPos controller) {
        BlockPos port = Bm12Layout.toWorld(controller, Direction.NORTH, Bm12Layout.POWER_X, Bm12Layout.POWER_Y,
                Bm12Layout.POWER_Z);
        ElectricBlockEntity entity = (ElectricBlockEntity) LEVEL.getBlockEntity(port);
        // V²/R gives 253² / 2 = 32004.5 W, which the screen shows as 32.0 kW.
        new VoltageSource(253, entity.getTerminal(0), entity.getTerminal(1));
    }

    /** Shift-clicks the vial in the genome slot out, then the given one from the inventory in. */
    private static void insert(Bm12Screen screen, ItemStack vial) {
        var client = HOST.minecraft;
        // Empties the genome slot first, so the new vial has room.
        if (screen.getMenu().getSlot(0).hasItem()) {
            client.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 0, 0, ClickType.QUICK_MOVE, client.player);
        }
        PLAYER.getInventory().setItem(9, vial);
        HOST.tick();
        // Menu slot 10 is the inventory slot 9 written above, after the machine's own slots.
        client.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 10, 0, ClickType.QUICK_MOVE, client.player);
        HOST.tick();
    }

    /** Clicks a key of the screen, as the player's mouse does. */
    private static void press(Bm12Screen screen, int keyX) {
        // The keys sit 135 pixels down in the centred 248 by 232 panel.
        screen.mouseClicked((screen.width - 248) / 2 + keyX, (screen.height - 232) / 2 + 135, 0);
        HOST.tick();
    }

    private static List<String> shown(Bm12Screen screen) {
        GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
        screen.render(graphics, 0, 0, 0.0F);
        return graphics.strings();
    }

    private static String status(Bm12Screen screen) {
        // The status is the first drawn string that begins with "> "; orElseThrow fails the test
        // if none is drawn.
        return shown(screen).stream().filter(s -> s.startsWith("> ")).findFirst().orElseThrow();
    }

    private static BlockPos outputCell(BlockPos controller) {
        return Bm12Layout.toWorld(controller, Direction.NORTH, Bm12Layout.OUTPUT_X, Bm12Layout.OUTPUT_Y,
                Bm12Layout.OUTPUT_Z);
    }

    private static IItemHandler output(BlockPos controller) {
        // A null side asks for the handler without naming a face.
        return LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, outputCell(controller), null);
    }

    @Test
    void aPoweredBm12GrowsACowsLoot() {
        BlockPos controller = new BlockPos(7300, 64, 0);
        Bm12Screen screen = console(controller);
        power(controller);
        insert(screen, DnaVialItem.of(EntityType.COW));
        press(screen, START);
        // Cow: 100 base ticks + 10 per point of its 10 health, at full power.
        TestWorld.tick(99);
        assertEquals("> Growing", status(screen));
        assertTrue(shown(screen).containsAll(List.of("Cow", "Cycle time: 0:10", "50%  0:05 left",
                "Power: 32.0 / 32.0 kW", "Cycles: 0")), shown(screen)::toString);
        // 101 more ticks reach 201, past the 200-tick cycle, so one cycle has finished.
        TestWorld.tick(101);
        assertTrue(shown(screen).contains("Cycles: 1"));

        // The cow's loot: 1-3 beef and 0-2 leather, taken out at the output cell.
        int beef = 0;
        int leather = 0;
        for (int slot = 0; slot < Bm12ControllerBlockEntity.OUTPUT_SLOTS; slot++) {
            // Drains each output slot fully; empty slots yield empty stacks, which match neither
            // item.
            ItemStack drop = output(controller).extractItem(slot, 64, false);
            beef += drop.is(Items.BEEF) ? drop.getCount() : 0;
            leather += drop.is(Items.LEATHER) ? drop.getCount() : 0;
        }
        assertTrue(beef >= 1 && beef <= 3 && leather <= 2, beef + " beef, " + leather + " leather");
        // The grown loot comes with experience orbs near the output cell.
        assertTrue(!LEVEL.getEntitiesOfClass(ExperienceOrb.class, new AABB(outputCell(controller)).inflate(2)).isEmpty());
        press(screen, STOP);
    }

    @Test
    void theStatusNamesWhyItWaits() {
        BlockPos controller = new BlockPos(7400, 64, 0);
        Bm12Screen screen = console(controller);
        press(screen, START);
        // Started with nothing in the genome slot.
        assertEquals("> No DNA vial", status(screen));
        insert(screen, DnaVialItem.of(ModEntities.PRM3.get()));
        assertTrue(status(screen).startsWith("> This species"));  // "can't be grown", cut at the power readout
        insert(screen, DnaVialItem.of(EntityType.COW));
        // A species that can be grown, but no power yet.
        assertTrue(status(screen).startsWith("> Not enough"));

        // A full output (standing for a long run) holds the grown loot back until some is taken out.
        Bm12ControllerBlockEntity machine = (Bm12ControllerBlockEntity) LEVEL.getBlockEntity(controller);
        for (int i = 0; i < Bm12ControllerBlockEntity.OUTPUT_SLOTS; i++) {
            // 64 dirt fills each slot to its stack limit.
            machine.getOutputSlots().setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        }
        power(controller);
        // 202 ticks cover the 200-tick cow cycle, so the finished loot has nowhere to go.
        TestWorld.tick(202);
        assertEquals("> Output full", status(screen));
        output(controller).extractItem(0, 64, false);
        output(controller).extractItem(1, 64, false);
        // Emptying two slots lets the held loot out and the next cycle start.
        HOST.tick();
        assertEquals("> Growing", status(screen));

        press(screen, STOP);
        assertEquals("> Stopped", status(screen));
        // Stopping resets progress to zero, with the full 10 s cycle left.
        assertTrue(shown(screen).contains("0%  0:10 left"));
    }
}

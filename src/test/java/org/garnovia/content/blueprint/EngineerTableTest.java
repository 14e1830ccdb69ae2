/*
 * Drives the engineer table and the blueprint item through the client as a player would, on the
 * shared host's level. Helpers place and open a table, feed it paper by shift-click, and click its
 * plan rows or send raw button ids. They render either the screen or a whole client frame with the
 * HUD layers and read back the drawn strings. The tests cover drawing a blueprint from paper, what
 * the mod's blocks drop when broken, carrying a blueprint into place and stepping through its
 * layers, and the cases where nothing may be drawn. Each test closes its menu or empties the slot
 * it filled, since all tests share one player.
 */
package org.garnovia.content.blueprint;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.garnovia.TestWorld;
import org.garnovia.client.blueprint.EngineerTableScreen;
import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModDataComponents;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.Test;

/** The engineer table draws blueprints; the blueprint is carried into place, its layers and HUD read. */
class EngineerTableTest {

    private static final Minecraft CLIENT = HOST.minecraft;

    /** The player, facing north, places a table on the ground under {@code pos} and opens it. */
    private static EngineerTableScreen openTable(BlockPos pos, int paper) {
        // Dismounts and clears instabuild before placing; yaw 180 turns the player north, toward
        // pos, 3.5 blocks ahead.
        PLAYER.stopRiding();
        PLAYER.getAbilities().instabuild = false;
        PLAYER.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5, 180.0F, 0.0F);
        LEVEL.setBlock(pos.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        // Using the table item on the dirt's top face places it at pos; from there it spreads west
        // and up, as the first test checks.
        TestWorld.use(pos.below(), new ItemStack(ModItems.ENGINEER_TABLE.get()));
        // An empty-handed click on the upper cell opens the table; the tick lets the screen open
        // on the client.
        TestWorld.use(pos.above(), ItemStack.EMPTY);
        HOST.tick();
        EngineerTableScreen screen = (EngineerTableScreen) CLIENT.screen;
        putPaper(screen, paper);
        return screen;
    }

    /** Shift-clicks {@code paper} sheets from the inventory into the table. */
    private static void putPaper(EngineerTableScreen screen, int paper) {
        if (paper > 0) {
            // Inventory slot 9, the first main-inventory slot, is what the test expects at menu
            // slot 2, after the table's paper slot 0 and output slot 1.
            PLAYER.getInventory().setItem(9, new ItemStack(ModItems.BLUEPRINT_PAPER.get(), paper));
            CLIENT.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 2, 0, ClickType.QUICK_MOVE,
                    CLIENT.player);
            HOST.tick();
        }
    }

    /** The client sends a button click the screen itself would not (a row it greys out, or no such row). */
    private static void sendButton(EngineerTableScreen screen, int button) {
        // Goes straight to the server with a raw button id and skips the screen's own checks, so
        // the server's handling alone decides the result.
        CLIENT.gameMode.handleInventoryButtonClick(screen.getMenu().containerId, button);
        HOST.tick();
    }

    /** Clicks plan row {@code row} of the screen's list, as the mouse would. */
    private static void clickRow(EngineerTableScreen screen, int row) {
        // The screen is a centred 248 by 232 panel; rows start 25 pixels below its top at x offset
        // 20 and are 18 apart, so row 2 is clicked at top + 61.
        screen.mouseClicked((screen.width - 248) / 2 + 20, (screen.height - 232) / 2 + 25 + row * 18, 0);
        HOST.tick();
    }

    private static List<String> render(EngineerTableScreen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(CLIENT);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics.strings();
    }

    /** One client frame: the level's ghosts, then the HUD layers; answers the HUD's strings. */
    private static List<String> frame() {
        // Renders the world first, so the blueprint ghosts are drawn, then every registered GUI
        // layer into one graphics whose strings are returned.
        CLIENT.renderFrame(0.0F);
        GuiGraphics graphics = new GuiGraphics(CLIENT);
        HOST.guiLayers.getLayers().values().forEach(layer -> layer.render(graphics, DeltaTracker.ZERO));
        return graphics.strings();
    }

    private static void closeMenu() {
        // Drops the server player's open menu directly, then ticks, so later tests start without
        // it.
        PLAYER.containerMenu = null;
        HOST.tick();
    }

    @Test
    void paperBecomesABlueprintOfTheClickedMachine() {
        BlockPos pos = new BlockPos(8000, 64, 0);
        EngineerTableScreen screen = openTable(pos, 3);
        // The placed table's upper cell sits one block west of pos and one up.
        assertTrue(LEVEL.getBlockState(pos.relative(Direction.WEST).above()).is(ModBlocks.ENGINEER_TABLE.get()));
        assertTrue(String.join(" ", render(screen, 0, 0)).contains("Click a machine to draw its blueprint"));

        // Clicking row 2 draws its plan at once: the VM-3, using one sheet.
        clickRow(screen, 2);
        int left = (screen.width - 248) / 2;
        int top = (screen.height - 232) / 2;
        // The mouse at (204, 92) inside the panel brings up the new blueprint's tooltip; its next
        // seven lines give the size and the parts.
        List<String> strings = render(screen, left + 204, top + 92);
        int tooltip = strings.indexOf("Blueprint: VM-3 Tape Recorder");
        // 4 × 2 cells and 2 high is 16 blocks, and the parts add up to it: 1 + 4 + 1 + 8 + 1 + 1 =
        // 16.
        assertEquals(List.of("4 × 2, 2 high: 16 blocks", " 1 × VM-3 Processor", " 4 × VM-3 Memory Unit",
                " 1 × VM-3 Console", " 8 × VM-3 Casing", " 1 × VM-3 Power Supply", " 1 × VM-3 Tape Drive"),
                strings.subList(tooltip + 1, tooltip + 8));
        // Three sheets went in and one was drawn, leaving two.
        assertEquals(2, screen.getMenu().getSlot(0).getItem().getCount());
        closeMenu();
    }

    /** How many of the item lie on the ground around {@code pos}. */
    private static int dropped(BlockPos pos, Item item) {
        // Sums stack counts rather than entities over item entities within two blocks of pos,
        // since one entity may carry several items.
        return LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2)).stream()
                .filter(drop -> drop.getItem().is(item)).mapToInt(drop -> drop.getItem().getCount()).sum();
    }

    @Test
    void theModsBlocksDropThemselvesToAPickaxe() {
        BlockPos loose = new BlockPos(8200, 64, 20);
        LEVEL.setBlock(loose, ModBlocks.CRUSHER_CASING.get().defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        // destroyBlock mines as the player does, so the drops follow the held tool.
        PLAYER.gameMode.destroyBlock(loose);
        assertEquals(1, dropped(loose, ModItems.CRUSHER_CASING.get()));

        BlockPos bare = loose.offset(8, 0, 0);
        LEVEL.setBlock(bare, ModBlocks.CRUSHER_CASING.get().defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        PLAYER.gameMode.destroyBlock(bare);
        assertTrue(LEVEL.getBlockState(bare).isAir());
        // By hand the casing is still removed but drops nothing.
        assertEquals(0, dropped(bare, ModItems.CRUSHER_CASING.get()));

        // Breaking the table's upper cell gives back one table and the paper in it.
        BlockPos pos = new BlockPos(8200, 64, 0);
        openTable(pos, 3);
        closeMenu();
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        // Breaking the upper cell removes the lower one at pos too, and the table gives back its
        // three sheets along with itself.
        PLAYER.gameMode.destroyBlock(pos.relative(Direction.WEST).above());
        assertTrue(LEVEL.getBlockState(pos).isAir());
        assertEquals(1, dropped(pos, ModItems.ENGINEER_TABLE.get()));
        assertEquals(3, dropped(pos, ModItems.BLUEPRINT_PAPER.get()));
    }

    @Test
    void theBlueprintIsCarriedIntoPlaceItsLayersScrolledAndCleared() {
        // The player stands on the ground looking straight down, a VM-3 blueprint in hand.
        BlockPos anchor = new BlockPos(8000, 64, 41);
        LEVEL.setBlock(anchor.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.stopRiding();
        // Yaw 180 faces north and pitch 90 looks straight down, so the blueprint is set down at
        // anchor, the cell the player stands in.
        PLAYER.moveTo(anchor.getX() + 0.5, anchor.getY(), anchor.getZ() + 0.5, 180.0F, 90.0F);
        ItemStack blueprint = new ItemStack(ModItems.BLUEPRINT.get());
        blueprint.set(ModDataComponents.BLUEPRINT.get(), BlueprintData.of("vm3"));
        // Selecting hotbar slot 0 makes the blueprint the main-hand item that startUseItem uses.
        PLAYER.getInventory().selected = 0;
        PLAYER.getInventory().setItem(0, blueprint);
        HOST.tick();
        // Before the blueprint is anchored, the HUD shows only its name and a prompt.
        assertEquals(List.of("Blueprint: VM-3 Tape Recorder", "Right-click to carry it into place"), frame());

        // Right-click grabs it; right-click again sets it down where the player looks, its front to them.
        assertFalse(CLIENT.startUseItem());
        // While carried, the HUD's third line gives the height offset, 0 here at Y 64.
        assertEquals("Height 0 (Y 64)", frame().get(2));
        assertFalse(CLIENT.startUseItem());
        assertEquals("Blueprint placed", PLAYER.messages.get(PLAYER.messages.size() - 1).getString());
        BlueprintData placed = BlueprintItem.data(PLAYER.getMainHandItem());
        assertEquals(GlobalPos.of(LEVEL.dimension(), anchor), placed.anchor().orElseThrow());
        // The player faces north, so the blueprint's front turns south, toward them.
        assertEquals(Direction.SOUTH, placed.facing());

        // One block right (the console at the controller), one wrong (dirt where the processor goes).
        LEVEL.setBlock(anchor, ModBlocks.VM3_CONSOLE.get().defaultBlockState(), Block.UPDATE_ALL);
        // Three blocks east of the controller is a processor cell, so the dirt there counts as
        // blocked.
        LEVEL.setBlock(anchor.offset(3, 0, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        HOST.tick();
        // Layer 1 holds eight of the sixteen blocks: the placed console plus 1 processor, 2 memory
        // units and 4 casings still needed, the blocked processor cell among them.
        assertEquals(List.of("Blueprint: VM-3 Tape Recorder", "Layer 1 of 2 (auto)", "Placed: 1 / 16", "Blocked: 1",
                "This layer needs:", " 1 × VM-3 Processor", " 2 × VM-3 Memory Unit", " 4 × VM-3 Casing",
                "Sneak-scroll: layer  Sneak-right-click: clear"), frame());

        // Sneak-scroll pins a layer and steps through them, wrapping to "auto" both ways.
        CLIENT.player.setShiftKeyDown(true);
        // From auto, each upward scroll pins the next layer, and past the last one it wraps back
        // to auto.
        String[] up = {"Layer 1 of 2", "Layer 2 of 2", "Layer 1 of 2 (auto)"};
        for (String layer : up) {
            CLIENT.onScroll(1.0D);
            HOST.tick();
            assertEquals(layer, frame().get(1));
        }
        // Scrolling down from auto wraps to the top layer, 2 of 2.
        CLIENT.onScroll(-1.0D);
        HOST.tick();
        List<String> top = frame();
        assertEquals("Layer 2 of 2", top.get(1));
        // Layer 2's needs include the tape drive, which layer 1 lacks.
        assertTrue(top.contains(" 1 × VM-3 Tape Drive"));

        // Sneak-right-click clears the anchor.
        assertFalse(CLIENT.startUseItem());
        // The sneak is released only after the click, so the click above was a sneak-right-click.
        CLIENT.player.setShiftKeyDown(false);
        HOST.tick();
        assertEquals("Blueprint cleared", PLAYER.messages.get(PLAYER.messages.size() - 1).getString());
        assertTrue(BlueprintItem.data(PLAYER.getMainHandItem()).anchor().isEmpty());
        // With no anchor, the HUD falls back to the prompt line.
        assertEquals("Right-click to carry it into place", frame().get(1));
        // Empties the slot, since later tests share the player.
        PLAYER.getInventory().setItem(0, ItemStack.EMPTY);
    }

    @Test
    void nothingIsDrawnWithoutPaperPastTheListOrOntoABlueprint() {
        EngineerTableScreen screen = openTable(new BlockPos(8100, 64, 0), 0);
        // With no paper the screen shows this hint, and button 0 sent anyway draws nothing.
        assertTrue(String.join(" ", render(screen, 0, 0)).contains("Put blueprint paper in to draw a blueprint"));
        sendButton(screen, 0);
        assertFalse(screen.getMenu().getSlot(1).hasItem());

        putPaper(screen, 2);
        // One past the last plan row: there is no such row, and no blueprint is drawn.
        sendButton(screen, MachinePlans.ALL.size());
        assertFalse(screen.getMenu().getSlot(1).hasItem());

        // The click draws the Crusher, row 0, using one of the two sheets.
        clickRow(screen, 0);
        // Button 1 is refused while the Crusher blueprint still sits in the output: the output
        // keeps its name and one sheet remains, so only one was used.
        sendButton(screen, 1);
        assertEquals("Blueprint: Crusher", screen.getMenu().getSlot(1).getItem().getHoverName().getString());
        assertEquals(1, screen.getMenu().getSlot(0).getItem().getCount());
        closeMenu();
    }
}

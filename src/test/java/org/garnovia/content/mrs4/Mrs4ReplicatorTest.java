/*
 * Drives a built MRS-4 through client-side clicks, the way a player would, and checks both the
 * screen text and the server's inlet and output. The helpers share one level, one host and one
 * player from TestWorld. Each test assembles the machine at its own position and powers it through
 * a VoltageSource. It pipes in liquid matter, opens the console, shift-clicks a recorded tape into
 * the program slot and presses a key. It then reads the tank level back through pipe(controller,
 * 0) and the copies through the output handler. After each test the menu is closed and the
 * inventory is emptied.
 */
package org.garnovia.content.mrs4;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Block;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

import org.garnovia.TestWorld;
import org.garnovia.client.Mrs4Screen;
import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/** The MRS-4, as a player runs it: matter piped in, a tape in the console, a key pressed, copies out. */
class Mrs4ReplicatorTest {

    /**
     * X offsets of the Single, Continuous and Stop keys, measured from the left edge of the
     * centred screen panel; press adds the key row's height.
     */
    private static final int SINGLE = 60, CONTINUOUS = 130, STOP = 196;

    /**
     * Turns a cell of the machine's layout grid into a world position for a controller facing
     * north, so every port below moves with the controller.
     */
    private static BlockPos cell(BlockPos controller, int x, int y, int z) {
        return Mrs4Layout.toWorld(controller, Direction.NORTH, x, y, z);
    }

    /** Assembles an MRS-4 and wires a source of {@code volts} to its power port's terminals. */
    private static VoltageSource assembled(BlockPos controller, double volts) {
        // assemble returns the status message, so a failed build stops the test before any port is
        // looked up.
        assertEquals("MRS-4 Matter Replicator assembled", TestWorld.assemble("mrs4", controller, Direction.NORTH));
        // The power port is layout cell (1,4,1); the source spans its two terminals, and returning
        // it lets a test change the voltage later.
        ElectricBlockEntity port = (ElectricBlockEntity) LEVEL.getBlockEntity(cell(controller, 1, 4, 1));
        return new VoltageSource(volts, port.getTerminal(0), port.getTerminal(1));
    }

    /**
     * Fills the inlet at cell (14,1,4) and returns what its tank then holds, so pipe(c, 0) only
     * reads the level; for example, 500 piped into an empty tank returns 500.
     */
    private static int pipe(BlockPos controller, int amount) {
        IFluidHandler inlet = LEVEL.getCapability(Capabilities.FluidHandler.BLOCK, cell(controller, 14, 1, 4), null);
        inlet.fill(new FluidStack(ModFluids.LIQUID_MATTER.get(), amount), IFluidHandler.FluidAction.EXECUTE);
        return inlet.getFluidInTank(0).getAmount();
    }

    private static IItemHandler output(BlockPos controller) {
        return LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, cell(controller, 1, 1, 0), null);
    }

    /** The player, in front of the machine, clicks its console; the client shows the screen. */
    private static Mrs4Screen openConsole(BlockPos controller) {
        // Yaw 0 faces south, so the player stands two and a half blocks north of the controller
        // looking at it, on a dirt block set under their feet.
        PLAYER.moveTo(controller.getX() + 0.5, controller.getY(), controller.getZ() - 2.5, 0.0F, 0.0F);
        LEVEL.setBlock(PLAYER.blockPosition().below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The hit lands inside the controller on its north face; the tick after the use lets the
        // client open the screen the server sent.
        Vec3 console = new Vec3(controller.getX() + 0.375, controller.getY() + 0.25, controller.getZ() + 0.1);
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(console, Direction.NORTH, controller, false));
        HOST.tick();
        return (Mrs4Screen) HOST.minecraft.screen;
    }

    private static ItemStack tape(ItemStack recorded) {
        ItemStack tape = new ItemStack(ModItems.MAGNETIC_TAPE.get());
        MagneticTapeItem.record(tape, recorded);
        return tape;
    }

    /** Shift-clicks the tape in the program slot out, then the given tape from the inventory in. */
    private static void program(Mrs4Screen screen, ItemStack tape) {
        var client = HOST.minecraft;
        // Slot 0 is the program slot; any tape already there is shift-clicked back into the
        // inventory so the new tape has room.
        if (screen.getMenu().getSlot(0).hasItem()) {
            client.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 0, 0, ClickType.QUICK_MOVE, client.player);
        }
        // Inventory slot 9 appears as menu slot 2 here; the tick syncs the stack to the client
        // before the shift-click moves it.
        PLAYER.getInventory().setItem(9, tape);
        HOST.tick();
        client.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 2, 0, ClickType.QUICK_MOVE, client.player);
        HOST.tick();
    }

    /** Clicks a key of the screen, as the player's mouse does. */
    private static void press(Mrs4Screen screen, int keyX) {
        // (width - 248) / 2 is the left edge of a 248-wide panel centred on the screen, and
        // likewise for the height of 232; the keys sit 135 pixels below the panel's top.
        screen.mouseClicked((screen.width - 248) / 2 + keyX, (screen.height - 232) / 2 + 135, 0);
        HOST.tick();
    }

    /**
     * Renders one frame and collects every string drawn, in drawing order.
     */
    private static List<String> shown(Mrs4Screen screen) {
        GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
        screen.render(graphics, 0, 0, 0.0F);
        return graphics.strings();
    }

    private static String status(Mrs4Screen screen) {
        // The status is the first drawn string that starts with "> "; orElseThrow fails the test
        // if none is drawn.
        return shown(screen).stream().filter(s -> s.startsWith("> ")).findFirst().orElseThrow();
    }

    @AfterEach
    void closeTheConsoleAndEmptyThePockets() {
        // Dropping the server menu and clearing all 36 slots keeps tapes and copies from leaking
        // into the next test; the tick lets the client catch up.
        PLAYER.containerMenu = null;
        for (int i = 0; i < 36; i++) {
            PLAYER.getInventory().setItem(i, ItemStack.EMPTY);
        }
        HOST.tick();
    }

    @Test
    void anMrs4MakesOneCopyInSingleModeFromPipedMatter() {
        BlockPos controller = new BlockPos(6000, 64, 0);
        assembled(controller, 256);
        assertEquals(500, pipe(controller, 500));
        Mrs4Screen screen = openConsole(controller);
        program(screen, tape(new ItemStack(Items.BUCKET)));
        press(screen, SINGLE);

        // Starting the bucket took 192 mB of the 500, which leaves 308. Halfway through the 0:08
        // cycle the screen shows 50% and 0:04 left.
        TestWorld.tick(90);
        assertEquals("> Replicating", status(screen));
        assertTrue(shown(screen).containsAll(List.of("Bucket", "192 mB, 0:08 per unit", "308", "50%  0:04 left")),
                shown(screen)::toString);
        // These 100 ticks carry the cycle past its end, so the status reads Stopped and one copy
        // has been made.
        TestWorld.tick(100);
        assertEquals("> Stopped", status(screen));
        assertTrue(shown(screen).contains("Made: 1"));

        ItemStack copy = output(controller).extractItem(0, 64, false);
        assertTrue(copy.is(Items.BUCKET));
        assertEquals(1, copy.getCount());
        // The tank still holds 308: nothing was refunded and no second bucket was started.
        assertEquals(308, pipe(controller, 0));
        // The output stays empty for 200 more ticks even though 308 mB would pay for another
        // bucket, so single mode does not start again.
        TestWorld.tick(200);
        assertTrue(output(controller).getStackInSlot(0).isEmpty());
    }

    @Test
    void theStatusSaysWhyItWaitsAndStopOrATapeSwapRefunds() {
        BlockPos controller = new BlockPos(6000, 64, 20);
        VoltageSource source = assembled(controller, 256);
        Mrs4Screen screen = openConsole(controller);
        // Continuous is pressed without a tape. Each later step meets one need, and the status
        // moves on to the next one: tape, matter value, replicable item, then matter.
        press(screen, CONTINUOUS);
        assertEquals("> No program tape", status(screen));
        program(screen, tape(new ItemStack(Items.NETHERITE_PICKAXE)));
        assertEquals("> This item has no matter value", status(screen));
        ItemStack chest = new ItemStack(Items.DIAMOND);
        // A stack that carries other items in its container component is refused with a message of
        // its own.
        chest.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.DIRT))));
        program(screen, tape(chest));
        assertEquals("> This item can't be replicated", status(screen));
        program(screen, tape(new ItemStack(Items.IRON_INGOT)));
        assertEquals("> Not enough liquid matter", status(screen));

        // 100 mB piped in; starting an iron ingot takes 64 and leaves 36.
        pipe(controller, 100);
        HOST.tick();
        assertEquals("> Replicating", status(screen));
        assertEquals(36, pipe(controller, 0));
        // Stop refunds the whole 64 taken, so 36 goes back to 100.
        press(screen, STOP);
        assertEquals("> Stopped", status(screen));
        assertEquals(100, pipe(controller, 0));

        press(screen, CONTINUOUS);
        // At 100 V the cycle waits with its 64 mB already drawn; the tank stays at 36, so waiting
        // for power refunds nothing.
        source.setVoltage(100);
        TestWorld.tick(2);
        assertEquals("> Not enough power", status(screen));
        assertEquals(36, pipe(controller, 0));
        source.setVoltage(256);
        // Back at 256 V the ingot finishes within 125 ticks, and with only 36 left the next ingot
        // cannot start.
        TestWorld.tick(125);
        assertTrue(output(controller).getStackInSlot(0).is(Items.IRON_INGOT));
        assertEquals("> Not enough liquid matter", status(screen));

        pipe(controller, 100);
        HOST.tick();
        // 36 + 100 = 136, and the next ingot takes 64, leaving 72.
        assertEquals(72, pipe(controller, 0));
        program(screen, tape(new ItemStack(Items.BUCKET)));
        // Swapping the tape refunds the ingot in progress (72 + 64 = 136); the bucket cannot start
        // while the first ingot still sits in the output.
        assertEquals(136, pipe(controller, 0));
        assertEquals("> Output full", status(screen));

        // A stop while pipes keep the tank full: the refund that doesn't fit comes back as room frees.
        output(controller).extractItem(0, 64, false);
        // With the output emptied, this fills the tank, the tick starts a bucket that draws 192,
        // and piping again tops the tank back up to its full 16000.
        pipe(controller, 16000);
        HOST.tick();
        assertEquals(16000, pipe(controller, 16000));
        press(screen, STOP);
        press(screen, CONTINUOUS);
        HOST.tick();
        // Whatever the restart draws, the refund held back at Stop fills that room, so after a
        // tick the tank reads 16000 again.
        assertEquals(16000, pipe(controller, 0));
    }
}

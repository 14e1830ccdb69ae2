/*
 * Checks the VM-3 tape recorder through the same paths a player uses. Each test assembles a
 * north-facing machine at its own z and may wire a voltage source to the port named by Vm3Layout.
 * It opens the console with openConsole, which stocks inventory slots 9 onward, stands the player
 * in front and clicks the controller's north face. Items then move in by shift-clicking menu slots
 * 2 and 3, which hold inventory slots 9 and 10, while menu slot 1 is the tape slot. Recording is
 * started by the button, progress is read from the client menu and the drawn strings, and
 * closeTheScreen resets the player after every test.
 */
package org.garnovia.content.vm3;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Block;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.garnovia.TestWorld;
import org.garnovia.client.Vm3Screen;
import org.garnovia.content.item.MagneticTapeItem;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/** The VM-3 records an item onto a blank magnetic tape, run by the player through its console screen. */
class Vm3RecordingTest {

    /** Assembles a VM-3 facing north with its controller at (5000, 64, z). */
    private static BlockPos machine(int z) {
        // All machines share x 5000 and y 64; the tests pick z 0, 20, 40 and 60 so their machines
        // stay apart.
        BlockPos controller = new BlockPos(5000, 64, z);
        assertEquals("VM-3 Tape Recorder assembled", TestWorld.assemble("vm3", controller, Direction.NORTH));
        return controller;
    }

    /** Wires a voltage source to the power port's terminals. */
    private static VoltageSource power(BlockPos controller, double volts) {
        // The port's layout cell is turned into a world position for the north facing that
        // machine() assembles.
        BlockPos port = Vm3Layout.toWorld(controller, Direction.NORTH, Vm3Layout.PORT_X, Vm3Layout.PORT_Y, Vm3Layout.PORT_Z);
        ElectricBlockEntity coil = (ElectricBlockEntity) LEVEL.getBlockEntity(port);
        // The returned source lets a test change the voltage later.
        return new VoltageSource(volts, coil.getTerminal(0), coil.getTerminal(1));
    }

    /** With these in inventory slots 9, 10..., the player clicks the console's front; answers the screen the client opens. */
    private static Vm3Screen openConsole(BlockPos controller, ItemStack... carried) {
        for (int i = 0; i < carried.length; i++) {
            // Slot 9 is the first of the main inventory, which the menu shows from slot 2 on, so
            // carried[0] is later shift-clicked as menu slot 2.
            PLAYER.getInventory().setItem(9 + i, carried[i]);
        }
        // The player stands 2.5 blocks north of the controller, in front of its north face.
        PLAYER.moveTo(controller.getX() + 0.5, controller.getY(), controller.getZ() - 2.5);
        // A dirt block under the player's position gives it ground to stand on there.
        LEVEL.setBlock(PLAYER.blockPosition().below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The hit point is the middle of the controller's north face, whose plane is z =
        // controller.getZ().
        Vec3 front = new Vec3(controller.getX() + 0.5, controller.getY() + 0.5, controller.getZ());
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(front, Direction.NORTH, controller, false));
        // A host tick lets the client open the screen the server asked for, so the cast below
        // finds a Vm3Screen.
        HOST.tick();
        return (Vm3Screen) HOST.minecraft.screen;
    }

    /** Shift-clicks the menu slot. */
    private static void shiftClick(Vm3Screen screen, int slot) {
        // QUICK_MOVE with button 0 is a shift-click; going through the client's game mode sends it
        // to the server menu as a real click.
        HOST.minecraft.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, slot, 0, ClickType.QUICK_MOVE,
                HOST.minecraft.player);
    }

    /** Renders the screen with the mouse at (x, y) from its corner; answers the strings drawn. */
    private static List<String> render(Vm3Screen screen, int x, int y) {
        GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
        // The 230 by 212 panel is centred in the window, so (x, y) is offset by its top-left
        // corner.
        screen.render(graphics, (screen.width - 230) / 2 + x, (screen.height - 212) / 2 + y, 0.0F);
        return graphics.strings();
    }

    private static ItemStack tape() {
        return new ItemStack(ModItems.MAGNETIC_TAPE.get());
    }

    @AfterEach
    void closeTheScreen() {
        // Clearing the menu and all 36 inventory slots, then ticking, leaves the shared player
        // empty for the next test.
        PLAYER.containerMenu = null;
        for (int i = 0; i < 36; i++) {
            PLAYER.getInventory().setItem(i, ItemStack.EMPTY);
        }
        HOST.tick();
    }

    /**
     * At 230 V the machine draws 2.1 kW, above its 2.0 kW rating. Half the recording time leaves
     * the tape blank with a progress line starting "Recording... 5". The rest plus two ticks
     * records one diamond: the object count drops from 3 to 2 and the tape turns foil.
     */
    @Test
    void aPoweredVm3RecordsAnItemOntoATape() {
        BlockPos controller = machine(0);
        power(controller, 230);
        Vm3Screen screen = openConsole(controller, new ItemStack(Items.DIAMOND, 3), tape());
        Vm3Menu menu = screen.getMenu();
        shiftClick(screen, 2);
        shiftClick(screen, 3);
        assertTrue(render(screen, 0, 0).containsAll(List.of("VM-3 Tape Recorder", "> Ready to record", "RECORD")));

        // Panel point (100, 110) is clicked through the screen itself, and mouseClicked returning
        // true shows the click was taken.
        assertTrue(screen.mouseClicked((screen.width - 230) / 2 + 100, (screen.height - 212) / 2 + 110, 0));
        TestWorld.tick(Vm3ControllerBlockEntity.RECORD_TICKS / 2);
        List<String> shown = render(screen, 0, 0);
        assertTrue(shown.contains("PWR 2.1/2.0 kW"), shown::toString);
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("> Recording... 5")), shown::toString);
        assertTrue(MagneticTapeItem.isBlank(menu.tape()));

        TestWorld.tick(Vm3ControllerBlockEntity.RECORD_TICKS / 2 + 2);
        // The mouse over the tape slot adds its tooltip lines, Recorded Magnetic Tape and
        // Recorded: Diamond.
        shown = render(screen, Vm3Menu.TAPE_X + 8, Vm3Menu.TAPE_Y + 8);
        assertTrue(shown.containsAll(List.of("> Recorded: Diamond", "Recorded Magnetic Tape", "Recorded: Diamond")),
                shown::toString);
        assertFalse(shown.contains("RECORD"));
        ItemStack recorded = menu.tape();
        assertEquals(2, menu.object().getCount());
        assertTrue(recorded.getItem().isFoil(recorded));
        assertFalse(MagneticTapeItem.isBlank(recorded));
        // With the tape now recorded, the server refuses the RECORD button as well.
        assertFalse(PLAYER.containerMenu.clickMenuButton(PLAYER, Vm3Menu.BUTTON_RECORD));
    }

    /**
     * The server menu refuses RECORD with neither item in place. It still refuses with only a
     * blank tape in slot 1, after shift-clicking menu slot 2. It refuses again with only the
     * diamond, after slot 1 sends the tape back and slot 3 brings the diamond in.
     */
    @Test
    void recordingStartsOnlyWithAnObjectAndABlankTape() {
        Vm3Screen screen = openConsole(machine(20), tape(), new ItemStack(Items.DIAMOND));
        Vm3Menu server = (Vm3Menu) PLAYER.containerMenu;
        assertFalse(server.clickMenuButton(PLAYER, Vm3Menu.BUTTON_RECORD));
        shiftClick(screen, 2);
        assertFalse(server.clickMenuButton(PLAYER, Vm3Menu.BUTTON_RECORD));
        shiftClick(screen, 1);
        shiftClick(screen, 3);
        assertFalse(server.clickMenuButton(PLAYER, Vm3Menu.BUTTON_RECORD));
        // After a tick the client menu carries the server's progress, still 0.
        HOST.tick();
        assertEquals(0, screen.getMenu().progress());
        assertTrue(render(screen, 0, 0).contains("> Insert a blank magnetic tape"));
    }

    /**
     * At 100 V the draw is 0.4 kW and progress stays at 1 over 50 ticks while the screen reports
     * no power. At 160 V, about half the 2.0 kW rating, 60 ticks add roughly 30, giving 31 within
     * a delta of 1.
     */
    @Test
    void recordingAdvancesOnlyOnEnoughPowerAndAtItsSpeed() {
        BlockPos controller = machine(40);
        VoltageSource source = power(controller, 100);
        Vm3Screen screen = openConsole(controller, new ItemStack(Items.DIAMOND), tape());
        shiftClick(screen, 2);
        shiftClick(screen, 3);
        // Here RECORD is sent as a button id straight through the client's game mode rather than
        // by clicking the screen.
        HOST.minecraft.gameMode.handleInventoryButtonClick(screen.getMenu().containerId, Vm3Menu.BUTTON_RECORD);
        TestWorld.tick(50);
        assertEquals(1, screen.getMenu().progress());
        List<String> shown = render(screen, 0, 0);
        assertTrue(shown.containsAll(List.of("> No power", "PWR 0.4/2.0 kW")), shown::toString);

        source.setVoltage(160);
        TestWorld.tick(60);
        assertEquals(31, screen.getMenu().progress(), 1, "half the rated power, half the speed");
    }

    /**
     * A recorded tape may not go in the tape slot, so shift-clicking it from menu slot 2 puts it
     * in the object slot and leaves the tape slot empty; the blank tape from slot 3 then goes in.
     */
    @Test
    void theTapeSlotTakesOnlyBlankTapes() {
        BlockPos controller = machine(60);
        ItemStack recorded = tape();
        MagneticTapeItem.record(recorded, new ItemStack(Items.DIAMOND));
        Vm3Screen screen = openConsole(controller, recorded, tape());
        assertFalse(PLAYER.containerMenu.getSlot(1).mayPlace(recorded));
        shiftClick(screen, 2);
        Vm3Menu menu = (Vm3Menu) PLAYER.containerMenu;
        assertTrue(menu.tape().isEmpty());
        assertFalse(MagneticTapeItem.isBlank(menu.object()));

        shiftClick(screen, 3);
        assertTrue(MagneticTapeItem.isBlank(menu.tape()));
    }
}

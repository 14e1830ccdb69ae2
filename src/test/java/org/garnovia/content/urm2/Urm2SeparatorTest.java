/*
 * Drives the URM-2 separator end to end in the shared test world and checks what comes out. Each
 * test assembles its own north-facing machine at a separate controller position along z. It wires
 * a VoltageSource across the power port's two terminals, feeds scrap through the intake's item
 * capability and advances TestWorld ticks. It then reads the outlet's fluid capability, the intake
 * slot, the controller's lamp bits and its POWERED state. The cell helper turns layout coordinates
 * into world positions, so every probe depends on the machine facing north. The last test also
 * opens the controller's screen by clicking and compares the strings it draws.
 */
package org.garnovia.content.urm2;

import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;

import org.garnovia.TestWorld;
import org.garnovia.client.Urm2Screen;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/** The URM-2 separator: scrap in at the intake, power at the port, liquid matter out at the outlet. */
class Urm2SeparatorTest {

    /**
     * Layout coordinates map to the world through the same north facing that assemble uses; any
     * other facing here would probe the wrong blocks.
     */
    private static BlockPos cell(BlockPos controller, int x, int y, int z) {
        return Urm2Layout.toWorld(controller, Direction.NORTH, x, y, z);
    }

    /** Assembles a URM-2 and wires a source of {@code volts} to its port's terminals. */
    private static VoltageSource assembled(BlockPos controller, double volts) {
        // The assembly message is checked first, since the cast below only holds once the port
        // block at local (0, 2, 0) exists.
        assertEquals("URM-2 Separator assembled", TestWorld.assemble("urm2", controller, Direction.NORTH));
        ElectricBlockEntity port = (ElectricBlockEntity) LEVEL.getBlockEntity(cell(controller, 0, 2, 0));
        // The source is returned so a test can later change its voltage or remove it.
        return new VoltageSource(volts, port.getTerminal(0), port.getTerminal(1));
    }

    private static IItemHandler intake(BlockPos controller) {
        // The intake is the cell at local (6, 1, 0), reached from its top face; the slag test
        // shows its north face gives no handler.
        return LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, cell(controller, 6, 1, 0), Direction.UP);
    }

    private static IFluidHandler outlet(BlockPos controller) {
        // The outlet at local (0, 1, 2) is asked with a null side, and only for fluids; its item
        // capability from above is null.
        return LEVEL.getCapability(Capabilities.FluidHandler.BLOCK, cell(controller, 0, 1, 2), null);
    }

    /**
     * Twenty scrap at full power over 601 ticks runs exactly one cycle: it takes 16 scrap, leaving
     * 4, too few for a second, and puts 50 mB into the tank.
     */
    @Test
    void aPoweredUrm2TurnsScrapIntoLiquidMatter() {
        BlockPos controller = new BlockPos(4000, 64, 0);
        // 320 V over the 12.8 ohm named in the next test is 320 * 320 / 12.8 = 8000 W, the whole 8
        // kW rating.
        assembled(controller, 320);
        // insertItem returns what did not fit, so an empty remainder means all 20 were taken.
        ItemStack rest = intake(controller).insertItem(0, new ItemStack(ModItems.SCRAP.get(), 20), false);
        assertTrue(rest.isEmpty());
        TestWorld.tick(601);
        // Asking for 1000 mB gives back only the 50 mB the tank holds.
        FluidStack drawn = outlet(controller).drain(1000, IFluidHandler.FluidAction.EXECUTE);
        assertEquals(ModFluids.LIQUID_MATTER.get(), drawn.getFluid());
        assertEquals(50, drawn.getAmount());
        assertEquals(4, intake(controller).getStackInSlot(0).getCount());
        // POWERED is still set although the 4 scrap left cannot start another cycle.
        assertTrue(LEVEL.getBlockState(controller).getValue(Urm2ControllerBlock.POWERED));
    }

    /**
     * Two separate shortfalls: 15 scrap is one below the 16 a cycle needs, and later 150 V gives
     * too little power even with 16 scrap present.
     */
    @Test
    void noCycleWithoutEnoughPowerOrScrap() {
        BlockPos controller = new BlockPos(4000, 64, 20);
        VoltageSource source = assembled(controller, 320);
        Urm2ControllerBlockEntity urm = (Urm2ControllerBlockEntity) LEVEL.getBlockEntity(controller);
        intake(controller).insertItem(0, new ItemStack(ModItems.SCRAP.get(), 15), false);
        TestWorld.tick(601);
        assertEquals(0, outlet(controller).getFluidInTank(0).getAmount());
        // Exact equality also proves that no other lamp bit, such as LAMP_RUNNING, is lit.
        assertEquals(Urm2ControllerBlockEntity.LAMP_HAS_POWER | Urm2ControllerBlockEntity.LAMP_POWER_OK
                | Urm2ControllerBlockEntity.LAMP_NO_SCRAP, urm.getLampState());

        // 150 V across 12.8 ohm is 1758 W, under a quarter of the 8 kW rating
        source.setVoltage(150);
        intake(controller).insertItem(0, new ItemStack(ModItems.SCRAP.get()), false);
        TestWorld.tick(601);
        assertEquals(0, outlet(controller).getFluidInTank(0).getAmount());
        // 15 plus the one added: nothing was consumed.
        assertEquals(16, intake(controller).getStackInSlot(0).getCount());
        // With low power only LAMP_HAS_POWER remains: POWER_OK drops, and NO_SCRAP does too now
        // that 16 are present.
        assertEquals(Urm2ControllerBlockEntity.LAMP_HAS_POWER, urm.getLampState());
        assertFalse(LEVEL.getBlockState(controller).getValue(Urm2ControllerBlock.POWERED));

        source.remove();
        TestWorld.tick(2);
        // With the source gone every lamp bit clears, HAS_POWER included.
        assertEquals(0, urm.getLampState());
    }

    /**
     * The tank starts at 7950 of 8000 mB, so 1202 ticks, time for two full-power cycles, still
     * allow only one: it fills the tank to 8000, uses 16 of the 32 scrap and leaves TANK_FULL on
     * and RUNNING off.
     */
    @Test
    void aFullTankStopsTheMachine() {
        BlockPos controller = new BlockPos(4000, 64, 40);
        assembled(controller, 320);
        Urm2ControllerBlockEntity urm = (Urm2ControllerBlockEntity) LEVEL.getBlockEntity(controller);
        // the machine as saved with room for one more cycle, loaded back
        FluidTank saved = new FluidTank(8000);
        saved.fill(new FluidStack(ModFluids.LIQUID_MATTER.get(), 7950), IFluidHandler.FluidAction.EXECUTE);
        // The machine's current save is taken and only its Tank entry replaced, so every other
        // saved field loads back as it was.
        CompoundTag tag = urm.saveWithoutMetadata(LEVEL.registryAccess());
        tag.put("Tank", saved.writeToNBT(LEVEL.registryAccess(), new CompoundTag()));
        urm.loadWithComponents(tag, LEVEL.registryAccess());

        intake(controller).insertItem(0, new ItemStack(ModItems.SCRAP.get(), 32), false);
        TestWorld.tick(1202);
        assertEquals(8000, outlet(controller).getFluidInTank(0).getAmount());
        assertEquals(16, intake(controller).getStackInSlot(0).getCount());
        assertTrue((urm.getLampState() & Urm2ControllerBlockEntity.LAMP_TANK_FULL) != 0);
        assertEquals(0, urm.getLampState() & Urm2ControllerBlockEntity.LAMP_RUNNING);
    }

    @Test
    void onlyScrapGoesInAndTheOutletOnlyDrains() {
        BlockPos controller = new BlockPos(4000, 64, 60);
        assembled(controller, 0);
        ItemStack slag = new ItemStack(ModItems.SLAG.get(), 8);
        // Slag is refused: the whole stack of 8 comes back as the remainder.
        assertEquals(8, intake(controller).insertItem(0, slag, false).getCount());
        // No item handler is offered from the intake's north face, nor from the outlet's top face.
        assertNull(LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, cell(controller, 6, 1, 0), Direction.NORTH));
        assertNull(LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, cell(controller, 0, 1, 2), Direction.UP));

        // dropped above the intake, scrap is drawn in and other items stay
        BlockPos above = cell(controller, 6, 2, 0);
        ItemEntity scrap = new ItemEntity(LEVEL, above.getX() + 0.5, above.getY() + 0.5, above.getZ() + 0.5,
                new ItemStack(ModItems.SCRAP.get(), 5));
        // This entity reuses the refused slag stack, still holding 8 items.
        ItemEntity other = new ItemEntity(LEVEL, above.getX() + 0.5, above.getY() + 0.5, above.getZ() + 0.5, slag);
        LEVEL.addFreshEntity(scrap);
        LEVEL.addFreshEntity(other);
        // Within 5 ticks the scrap entity is pulled into the intake slot and removed, while the
        // slag entity stays alive.
        TestWorld.tick(5);
        assertEquals(5, intake(controller).getStackInSlot(0).getCount());
        assertTrue(scrap.isRemoved());
        assertTrue(other.isAlive());
        // The slag entity is discarded so it does not linger in the shared world for later tests.
        other.discard();

        IFluidHandler outlet = outlet(controller);
        // Filling through the outlet is refused: it accepts 0 mB and the tank stays empty.
        assertEquals(0, outlet.fill(new FluidStack(ModFluids.LIQUID_MATTER.get(), 100), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(0, outlet.getFluidInTank(0).getAmount());
    }

    /** The player, empty-handed, right-clicks the north face of the block at {@code point}. */
    private static void click(BlockPos pos, Vec3 point) {
        // The main hand is emptied so the click uses no item and acts on the block alone.
        PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        PLAYER.gameMode.useItemOn(PLAYER, LEVEL, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(point, Direction.NORTH, pos, false));
    }

    /**
     * At 226.3 V one 1200-tick cycle completes, taking 16 of the 32 scrap and yielding 50 mB. The
     * 1501 ticks leave the next cycle about 300 ticks in: 300 / 1200 is 25%, and the remaining 900
     * ticks at 20 per second show as 0:45.
     */
    @Test
    void theScreenShowsTheSyncedValues() {
        BlockPos controller = new BlockPos(4000, 64, 80);
        VoltageSource source = assembled(controller, 226.3); // 4001 W, half the rating: a cycle takes 1200 ticks
        intake(controller).insertItem(0, new ItemStack(ModItems.SCRAP.get(), 32), false);
        TestWorld.tick(1501);
        // The player's position is kept so the test can put it back at the end.
        Vec3 at = PLAYER.position();
        // The player stands 4.5 blocks north of the controller, facing its north face.
        PLAYER.moveTo(controller.getX() + 0.5, controller.getY(), controller.getZ() - 4.5);
        BlockPos front = cell(controller, 0, 1, 0);
        click(front, Vec3.atCenterOf(front));
        // A click on the centre of the front cell opens no menu; the click on the particular spot
        // below is the one that does.
        assertFalse(PLAYER.containerMenu instanceof Urm2Menu);
        click(front, new Vec3(controller.getX() - 2.375, controller.getY() + 1.5, controller.getZ() - 1.0));
        // One tick lets the client open the screen before it is read.
        TestWorld.tick(1);

        Urm2Screen screen = (Urm2Screen) TestWorld.HOST.minecraft.screen;
        // The screen is a 230 by 146 panel centred in the window; (190, 60) inside it is the tank,
        // so the mouse there adds the tank tooltip, the last string listed.
        int tankX = (screen.width - 230) / 2 + 190, tankY = (screen.height - 146) / 2 + 60;
        assertEquals(List.of("URM-2 Separator", "RUNNING", "Cycle", "25%, 0:45 left", "Power", "4.0 / 8.0 kW (50%)",
                "Scrap", "16 (16 per cycle)", "Yields 50 mB per cycle", "Matter", "50", "Liquid matter: 50 / 8000 mB"),
                rendered(screen, tankX, tankY));
        source.remove();
        TestWorld.tick(2);
        // With the mouse at the corner no tooltip is drawn; with the source removed the state
        // reads OFF, the cycle keeps its 25% but is paused, and power reads zero.
        List<String> off = rendered(screen, 0, 0);
        assertEquals(List.of("OFF", "25%, paused", "0.0 / 8.0 kW (0%)"), List.of(off.get(1), off.get(3), off.get(5)));

        // Closing the menu and putting the player back keeps this test from affecting later ones
        // in the shared world.
        PLAYER.containerMenu = null;
        PLAYER.moveTo(at.x, at.y, at.z);
        TestWorld.tick(1);
    }

    /**
     * strings() gives the texts drawn during this render in draw order, which is why the expected
     * lists are ordered.
     */
    private static List<String> rendered(Urm2Screen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(TestWorld.HOST.minecraft);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics.strings();
    }
}

package org.garnovia.content.crusher;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.garnovia.Config;
import org.garnovia.TestWorld;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModSounds;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/**
 * The crusher job: block items in from above, a Power Grid source on the power port, scrap and slag
 * out of the output cells. Test datapack (src/test/resources): coal is crusher_no_slag, oak log crusher_blacklist.
 */
class CrusherGrindingTest {

    /** U = sqrt(P R): the volts that put the rated power into the port's coil. */
    private static final double RATED_VOLTS = Math.sqrt(Config.RATED_POWER.get() * Config.COIL_RESISTANCE.get());

    /**
     * Local crusher coordinates on a north-facing machine; every test here assembles facing north,
     * so the same offsets always name the same cells.
     */
    private static BlockPos cell(BlockPos core, int x, int y, int z) {
        return CrusherStructure.toWorld(core, Direction.NORTH, x, y, z);
    }

    /** Assembles a crusher facing north and wires a source of {@code volts} to its power port's two terminals. */
    private static VoltageSource powered(BlockPos core, double volts) {
        // assemble answers with a status message; anything but this exact text means the structure
        // did not form and the rest of the test would read empty cells.
        assertEquals("Crusher assembled", TestWorld.assemble("crusher", core, Direction.NORTH));
        // The power port is the cell at local (0, 1, 1); its two terminals are the coil's ends, so
        // the source drives current through the coil.
        ElectricBlockEntity port = (ElectricBlockEntity) LEVEL.getBlockEntity(cell(core, 0, 1, 1));
        return new VoltageSource(volts, port.getTerminal(0), port.getTerminal(1));
    }

    private static IItemHandler items(BlockPos pos, Direction side) {
        return LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
    }

    /** The player stands in the feed opening over the controller, looks down and throws the stack. */
    private static ItemEntity throwIn(BlockPos core, ItemStack stack) {
        Vec3 was = PLAYER.position();
        float yRot = PLAYER.getYRot();
        float xRot = PLAYER.getXRot();
        // Pitch 90 looks straight down, and y + 1 puts the player in the opening, so the dropped
        // stack falls onto the controller.
        PLAYER.moveTo(core.getX() + 0.5, core.getY() + 1, core.getZ() + 0.5, 0, 90);
        ItemEntity thrown = PLAYER.drop(stack, false);
        // Restores position and rotation so later steps and tests are not thrown off by where the
        // throw happened.
        PLAYER.moveTo(was.x, was.y, was.z, yRot, xRot);
        return thrown;
    }

    /** Takes everything out of an output, as a pipe below would; answers how many of the item came out. */
    private static int takeAll(IItemHandler output, Item expected) {
        int count = 0;
        for (int slot = 0; slot < output.getSlots(); slot++) {
            // One extraction of up to 64 per slot empties a slot, because a stack never holds more
            // than 64.
            ItemStack taken = output.extractItem(slot, 64, false);
            // Any other item in the output fails the test, so a wrong product cannot hide in the
            // count.
            assertTrue(taken.isEmpty() || taken.is(expected), taken.toString());
            count += taken.getCount();
        }
        return count;
    }

    private static int scrap(BlockPos core) {
        return takeAll(items(cell(core, 2, 0, 1), Direction.DOWN), ModItems.SCRAP.get());
    }

    private static int slag(BlockPos core) {
        return takeAll(items(cell(core, 0, 0, 1), Direction.DOWN), ModItems.SLAG.get());
    }

    /** Whether the client plays the crusher's work loop at the controller. */
    private static boolean workLoopPlays(BlockPos core) {
        // The loop is matched by both sound and position, so a loop from another crusher in the
        // shared world does not count.
        return HOST.minecraft.getSoundManager().playing().stream().anyMatch(sound -> sound instanceof AbstractSoundInstance loop
                && loop.sound().equals(ModSounds.CRUSHER_LOOP.get()) && loop.position().equals(Vec3.atCenterOf(core)));
    }

    @Test
    void aPoweredCrusherGrindsBlocksIntoScrapAndSlag() {
        // Each test's crusher stands apart from the others, so their cells, items and sounds never
        // mix.
        BlockPos core = new BlockPos(3000, 64, 0);
        powered(core, RATED_VOLTS);
        // A hopper on the top layer feeds from above; the player throws more onto the opening.
        assertTrue(items(cell(core, 1, 2, 0), Direction.UP).insertItem(0, new ItemStack(Items.COBBLESTONE, 12), false).isEmpty());
        ItemEntity thrown = throwIn(core, new ItemStack(Items.COBBLESTONE, 4));

        // Sixteen items at rated power (12 from the hopper, 4 thrown), each taking TICKS_PER_ITEM,
        // plus 10 ticks of slack.
        TestWorld.tick(16 * Config.TICKS_PER_ITEM.get() + 10);

        // The thrown entity is gone only if the crusher took it in.
        assertFalse(thrown.isAlive());
        int scrap = scrap(core);
        // The front cell over the open corner hands out the slag from below.
        int slag = takeAll(items(cell(core, 0, 1, 0), Direction.DOWN), ModItems.SLAG.get());
        // Every block gives exactly one product, scrap or slag.
        assertEquals(16, scrap + slag);
        assertTrue(scrap > 0 && slag > 0, scrap + " scrap, " + slag + " slag");
    }

    @Test
    void belowTheThresholdItStallsOverdriveIsCappedAndTheWorkLoopFollows() {
        BlockPos core = new BlockPos(3000, 64, 20);
        // Power goes with the square of the volts, so this voltage delivers exactly
        // MIN_POWER_FRACTION of the rated power.
        double thresholdVolts = RATED_VOLTS * Math.sqrt(Config.MIN_POWER_FRACTION.get());
        // 0.95 of the threshold volts is 0.9025 of the threshold power: just below it, so the
        // crusher must stall.
        VoltageSource source = powered(core, 0.95 * thresholdVolts);
        CrusherBlockEntity crusher = (CrusherBlockEntity) LEVEL.getBlockEntity(core);
        assertTrue(items(core, Direction.UP).insertItem(0, new ItemStack(Items.COBBLESTONE), false).isEmpty());

        TestWorld.tick(100);
        // The reported power follows U squared over R even while stalled; 1.0 is the tolerance.
        assertEquals(0.95 * 0.95 * Config.RATED_POWER.get() * Config.MIN_POWER_FRACTION.get(), crusher.getLastPower(), 1.0);
        assertFalse(workLoopPlays(core));
        assertEquals(0, scrap(core) + slag(core));

        // Twice the volts is four times the rated power, but only twice the speed.
        source.setVoltage(2 * RATED_VOLTS);
        // At twice the volts the speed is capped at double, so one item takes half of
        // TICKS_PER_ITEM.
        int ticks = Config.TICKS_PER_ITEM.get() / 2;
        // Stopping 3 ticks short and then 2 ticks past the expected finish brackets the moment the
        // single item comes out.
        TestWorld.tick(ticks - 3);
        assertTrue(workLoopPlays(core));
        assertEquals(0, scrap(core) + slag(core));
        TestWorld.tick(5);
        assertEquals(1, scrap(core) + slag(core));
        // With the only item done and none left, the loop must stop within these 20 ticks.
        TestWorld.tick(20);
        assertFalse(workLoopPlays(core));
    }

    @Test
    void onlyCrushableItemsGoInAndTheTagsSetTheSlag() {
        BlockPos plain = new BlockPos(3000, 64, 40);
        BlockPos cheap = new BlockPos(3010, 64, 40);
        BlockPos free = new BlockPos(3020, 64, 40);
        for (BlockPos core : new BlockPos[] {plain, cheap, free}) {
            powered(core, 2 * RATED_VOLTS);
        }
        IItemHandler input = items(plain, Direction.UP);
        // insertItem answers the remainder: a count of 1 means the handler refused the item.
        assertEquals(1, input.insertItem(0, new ItemStack(Items.IRON_INGOT), false).getCount());
        assertEquals(1, input.insertItem(0, new ItemStack(Items.OAK_LOG), false).getCount());
        ItemEntity refused = throwIn(plain, new ItemStack(Items.IRON_INGOT));

        // 192 is three full stacks of 64 for each crusher.
        int n = 192;
        for (int stack = 0; stack < 3; stack++) {
            throwIn(plain, new ItemStack(Items.COBBLESTONE, 64));
            throwIn(cheap, new ItemStack(Items.DIRT, 64));
            throwIn(free, new ItemStack(Items.COAL, 64));
        }
        // The three crushers run side by side, each at half of TICKS_PER_ITEM per item, plus 40
        // ticks of slack.
        TestWorld.tick(n * Config.TICKS_PER_ITEM.get() / 2 + 40);

        // A refused item thrown in stays in the world as a whole entity.
        assertTrue(refused.isAlive());
        assertEquals(1, refused.getItem().getCount());
        int plainSlag = slag(plain);
        int cheapSlag = slag(cheap);
        assertEquals(n, scrap(plain) + plainSlag);
        assertEquals(n, scrap(cheap) + cheapSlag);
        // Slag chance 0.5 for plain blocks, 0.75 for cheap ones: the counts fall either side of 0.625 n.
        double between = n * (Config.SLAG_CHANCE.get() + Config.CHEAP_SLAG_CHANCE.get()) / 2;
        assertTrue(plainSlag < between && cheapSlag > between, cheapSlag + " cheap vs " + plainSlag + " plain slag");
        // Coal is tagged crusher_no_slag, so all 192 come out as scrap.
        assertEquals(n, scrap(free));
        assertEquals(0, slag(free));
    }
}

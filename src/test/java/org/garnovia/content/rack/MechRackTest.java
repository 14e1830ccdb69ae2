/*
 * Drives the mech rack as a player would: the player uses the controller, shift-clicks parts into
 * the sockets, clicks screen keys, or rides a PRM-3 and presses the dock key. The assertions read
 * the mech entity, the gangway cell and the rendered screen text. A VoltageSource on the rack's
 * port sets the power. The numbers follow the 8-ohm load: power is V squared over 8, and at 20
 * ticks a second 20 kW is 1000 J a tick. Each test builds at its own z, and leave returns the
 * player to where the test started.
 */
package org.garnovia.content.rack;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.garnovia.TestWorld;
import org.garnovia.client.mech.MechRackScreen;
import org.garnovia.content.mech.PrmMechEntity;
import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModEntities;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/** The mech rack: assembles a PRM-3 from its seven parts, docks it, charges it and lets it go. */
class MechRackTest {

    /**
     * Read when JUnit makes the instance for each test and restored in leave, so every test starts
     * from the player's position at that time.
     */
    private final Vec3 home = PLAYER.position();

    /** Assembles a rack facing north and wires a source of {@code volts} to its port (8 ohm: 400 V is 20 kW). */
    private static VoltageSource rack(BlockPos controller, double volts) {
        assertEquals("Mech Rack assembled", TestWorld.assemble("mech_rack", controller, Direction.NORTH));
        // The power port is layout cell (0,1,1); the returned source lets a test change the
        // voltage later.
        ElectricBlockEntity port = (ElectricBlockEntity) LEVEL.getBlockEntity(cell(controller, 0, 1, 1));
        return new VoltageSource(volts, port.getTerminal(0), port.getTerminal(1));
    }

    private static BlockPos cell(BlockPos controller, int x, int y, int z) {
        // Maps a layout cell to the world for a controller facing north, so gangway and break
        // cells follow the controller.
        return MechRackLayout.toWorld(controller, Direction.NORTH, x, y, z);
    }

    /** The player stands on a block at {@code pos}, out of the void while the level ticks. */
    private static void stand(BlockPos pos) {
        LEVEL.setBlock(pos.below(), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    /** The player walks up to the rack, onto a block in front of it, uses it and gets its screen. */
    private static MechRackScreen open(BlockPos controller) {
        // Three blocks north of the controller, the player uses it with an empty hand; the tick
        // lets the client open the screen the server sent.
        stand(controller.offset(0, 0, -3));
        TestWorld.use(controller, ItemStack.EMPTY);
        HOST.tick();
        return (MechRackScreen) HOST.minecraft.screen;
    }

    /** Puts the stack in the player's first inventory slot and shift-clicks it into its socket. */
    private static void insert(MechRackScreen screen, Item part, int count) {
        // Inventory slot 9 appears as menu slot 7 here, after the sockets, and the tick syncs it
        // before the shift-click moves the whole stack.
        PLAYER.getInventory().setItem(9, new ItemStack(part, count));
        HOST.tick();
        HOST.minecraft.gameMode.handleInventoryMouseClick(screen.getMenu().containerId, 7, 0, ClickType.QUICK_MOVE,
                HOST.minecraft.player);
    }

    private static void insertAll(MechRackScreen screen) {
        insert(screen, ModItems.PRM3_HULL.get(), 1);
        insert(screen, ModItems.PRM3_COCKPIT.get(), 1);
        insert(screen, ModItems.PRM3_BATTERY.get(), 1);
        // Two arms and two legs with the hull, cockpit and battery make the seven parts.
        insert(screen, ModItems.PRM3_ARM.get(), 2);
        insert(screen, ModItems.PRM3_LEG.get(), 2);
    }

    /** Clicks a key under the screen: 0 assemble, 1 undock. */
    private static void key(MechRackScreen screen, int key) {
        // Keys sit 100 pixels apart, starting 50 pixels into a 248-wide panel centred on the
        // screen and 130 pixels below its top: key 0 at x 50, key 1 at x 150.
        screen.mouseClicked((screen.width - 248) / 2 + 50 + 100 * key, (screen.height - 232) / 2 + 130, 0);
        HOST.tick();
    }

    /** The screen's text as drawn, one line. */
    private static String rendered(MechRackScreen screen) {
        GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
        screen.render(graphics, 0, 0, 0.0F);
        // Joining the strings with spaces lets contains match a phrase that is drawn as several
        // strings, such as a label and its value.
        return String.join(" ", graphics.strings());
    }

    private static List<PrmMechEntity> mechs(BlockPos controller) {
        // Finds every PRM-3 within 12 blocks of the controller's block, which covers the dock pad.
        return LEVEL.getEntitiesOfClass(PrmMechEntity.class, new AABB(controller).inflate(12));
    }

    private static PrmMechEntity summon(Vec3 at, int energy) {
        // Loading a tag that holds only Energy gives the mech its starting charge before it is
        // placed and added to the level.
        PrmMechEntity mech = ModEntities.PRM3.get().create(LEVEL);
        CompoundTag tag = new CompoundTag();
        tag.putInt("Energy", energy);
        mech.load(tag);
        mech.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        LEVEL.addFreshEntity(mech);
        return mech;
    }

    /** The player climbs into the mech; then presses the dock key (G) and answers the message they got. */
    private static String dockKey(PrmMechEntity mech) {
        // The player mounts only if not already riding this mech. They step off, stand five blocks
        // west and one up, and wait 60 ticks. Then they use the mech with an empty hand.
        if (PLAYER.getVehicle() != mech) {
            PLAYER.stopRiding();
            stand(BlockPos.containing(mech.position()).offset(-5, 1, 0));
            TestWorld.tick(60);
            PLAYER.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            PLAYER.interactOn(mech, InteractionHand.MAIN_HAND);
            HOST.tick();
        }
        // Clearing the messages first means the returned text, the last message or null, comes
        // only from this key press.
        PLAYER.messages.clear();
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(71));
        HOST.tick();
        return PLAYER.messages.isEmpty() ? null : PLAYER.messages.get(PLAYER.messages.size() - 1).getString();
    }

    @AfterEach
    void leave() {
        // Dismounts the player, drops the server menu and waits 60 ticks on a block away from the
        // racks, before moving back to the starting position.
        PLAYER.stopRiding();
        PLAYER.containerMenu = null;
        stand(new BlockPos(10000, 64, -10));
        TestWorld.tick(60);
        PLAYER.moveTo(home.x, home.y, home.z);
    }

    @Test
    void aPoweredRackAssemblesAMechFromItsPartsAndDocksIt() {
        BlockPos controller = new BlockPos(10000, 64, 0);
        rack(controller, 400);
        MechRackScreen screen = open(controller);
        insertAll(screen);
        assertTrue(rendered(screen).contains("Ready to assemble"));
        key(screen, 0);
        // The key press already ran one tick, so 1799 more make 1800.
        TestWorld.tick(1799); // 20 kW for 1800 ticks: half the 3.6 MJ

        PrmMechEntity mech = mechs(controller).get(0);
        MechRackBlockEntity rack = (MechRackBlockEntity) LEVEL.getBlockEntity(controller);
        // From its first tick the unfinished mech sits on the dock point, and while it assembles
        // it takes no damage.
        assertEquals(rack.dockPoint(), mech.position());
        assertEquals(0.5F, mech.assembly(), 0.001F);
        assertFalse(mech.hurt(LEVEL.damageSources().generic(), 10.0F));
        // The rack draws 20 kW of its rated 24.
        assertTrue(rendered(screen).contains("State Assembling Assembly: 50% Power: 20.0 / 24.0 kW"));
        // All sockets are empty, so the parts were used up when assembly started.
        for (int slot = 0; slot < MechRackBlockEntity.SLOTS; slot++) {
            assertTrue(screen.getMenu().part(slot).isEmpty());
        }

        // 1800 ticks finish the assembly, 66 complete docking as in the dock-key test, and 100
        // more charge the mech.
        TestWorld.tick(1800 + 66 + 100);
        assertFalse(mech.isAssembling());
        assertTrue(mech.isDocked());
        // Once the mech is docked, a gangway block fills cell (1,3,3).
        assertTrue(LEVEL.getBlockState(cell(controller, 1, 3, 3)).is(ModBlocks.MECH_RACK_GANGWAY.get()));
        assertEquals(100 * 900, mech.energy()); // 20 kW a tenth less, for 100 ticks: 900 J a tick
        assertTrue(rendered(screen).contains("State Docked Assembly: 0% Mech battery: 2%"));

        // Key 1 undocks; after 50 ticks the gangway is gone, the rack reads Free, and the mech
        // takes damage again.
        key(screen, 1);
        TestWorld.tick(50);
        assertFalse(mech.isDocked());
        assertTrue(LEVEL.getBlockState(cell(controller, 1, 3, 3)).isAir());
        assertTrue(rendered(screen).contains("State Free"));
        assertTrue(mech.hurt(LEVEL.damageSources().generic(), 10.0F));
    }

    @Test
    void theDockKeyDocksAndUndocksThePilotedMech() {
        BlockPos controller = new BlockPos(10000, 64, 40);
        VoltageSource source = rack(controller, 400);
        MechRackBlockEntity rack = (MechRackBlockEntity) LEVEL.getBlockEntity(controller);
        // Spawned one block off the dock point in x and z, with 100000 J.
        PrmMechEntity mech = summon(rack.dockPoint().add(1.0, 0.0, 1.0), 100_000);
        // The key dismounts the player to the layout's exit point and moves the mech onto the dock
        // point at once; docking completes 66 ticks later.
        assertEquals("Docking...", dockKey(mech));
        assertNull(PLAYER.getVehicle());
        assertEquals(MechRackLayout.point(controller, Direction.NORTH, "exit"), PLAYER.position());
        assertEquals(rack.dockPoint(), mech.position());
        TestWorld.tick(66);
        assertTrue(mech.isDocked());
        assertTrue(LEVEL.getBlockState(cell(controller, 1, 3, 3)).is(ModBlocks.MECH_RACK_GANGWAY.get()));

        // docked, it charges from the rack's power times the charger's efficiency
        int energy = mech.energy();
        TestWorld.tick(20);
        // 20 ticks at 900 J a tick add 18000 J.
        assertEquals(energy + 20 * 900, mech.energy());
        source.setVoltage(0);
        // Two ticks let the change to 0 V reach the rack before the new baseline is read; after
        // that the 20 ticks add nothing.
        TestWorld.tick(2);
        energy = mech.energy();
        TestWorld.tick(20);
        assertEquals(energy, mech.energy());

        PrmMechEntity other = summon(rack.dockPoint().add(1.5, 0.0, 0.0), 100_000);
        // A second mech 1.5 blocks from the dock point is turned away while the first is docked.
        assertEquals("The mech rack is busy", dockKey(other));
        PLAYER.stopRiding();
        // About 20 blocks east of the controller, the rack is out of range.
        other.moveTo(controller.getX() + 20.5, 64, controller.getZ() + 3.5);
        assertEquals("No mech rack in range", dockKey(other));
        assertFalse(other.isDocked());

        assertEquals("Undocking...", dockKey(mech));
        TestWorld.tick(50);
        assertFalse(mech.isDocked());
        // After undocking, the rack accepts a mech again and the gangway is removed.
        assertTrue(rack.isFree());
        assertTrue(LEVEL.getBlockState(cell(controller, 1, 3, 3)).isAir());

        // docked again, then the rack is broken: the mech goes free
        assertEquals("Docking...", dockKey(mech));
        TestWorld.tick(66);
        assertTrue(mech.isDocked());
        // Breaking layout cell (6,9,6) frees the docked mech at once; the controller block stays
        // and the gangway goes.
        PLAYER.gameMode.destroyBlock(cell(controller, 6, 9, 6));
        assertFalse(mech.isDocked());
        assertTrue(LEVEL.getBlockState(controller).is(ModBlocks.MECH_RACK_CONTROLLER.get()));
        assertTrue(LEVEL.getBlockState(cell(controller, 1, 3, 3)).isAir());
        // Entities outlive the test, so both mechs are discarded here.
        other.discard();
        mech.discard();
    }

    @Test
    void aPlayerClimbsTheLadderOntoTheCatwalk() {
        BlockPos controller = new BlockPos(10000, 64, 120);
        // At 0 V the rack is unpowered; climbing the ladder needs no power.
        rack(controller, 0);
        BlockPos foot = cell(controller, 1, 1, 5);
        PLAYER.moveTo(foot.getX() + 0.5, foot.getY(), foot.getZ() + 0.5, 90.0F, 0.0F); // facing the catwalk, west
        // zza is forward input, so the player walks into the ladder for 22 ticks; the 20 ticks
        // after that let them come to rest.
        for (int i = 0; i < 22; i++) {
            PLAYER.zza = 1.0F;
            HOST.tick();
        }
        PLAYER.zza = 0.0F;
        TestWorld.tick(20);
        assertTrue(PLAYER.onGround());
        // They end on the catwalk at cell (0,4,5), three blocks above the ladder's foot and one
        // cell west.
        assertEquals(cell(controller, 0, 4, 5), PLAYER.blockPosition());
    }

    @Test
    void assemblyStartsOnlyWithAllPartsAFreePadAndPower() {
        BlockPos controller = new BlockPos(10000, 64, 80);
        // 135 squared over 8 gives 2278 W, just under the 2400 W that a tenth of 24 kW comes to.
        VoltageSource source = rack(controller, 135); // 2278 W, under a tenth of the rated 24 kW
        MechRackScreen screen = open(controller);
        assertTrue(rendered(screen).contains("Insert all seven PRM-3 parts"));
        insertAll(screen);
        assertTrue(rendered(screen).contains("Not enough power"));
        // Assemble on too little power spawns nothing and leaves the parts in their sockets.
        key(screen, 0);
        assertTrue(mechs(controller).isEmpty());
        assertTrue(screen.getMenu().part(MechRackBlockEntity.SLOT_LEG_L).is(ModItems.PRM3_LEG.get()));

        // 140 squared over 8 gives 2450 W, just over the 2400 W line.
        source.setVoltage(140); // 2450 W
        TestWorld.tick(2);
        assertTrue(rendered(screen).contains("Ready to assemble"));
        // Any mech on the dock point blocks assembly, even one with no energy; the tick after the
        // discard clears the message.
        PrmMechEntity parked = summon(((MechRackBlockEntity) LEVEL.getBlockEntity(controller)).dockPoint(), 0);
        TestWorld.tick(1);
        assertTrue(rendered(screen).contains("The dock pad is occupied"));
        parked.discard();
        TestWorld.tick(1);

        key(screen, 0);
        assertTrue(rendered(screen).contains("Assembling"));
        // while it builds, another set of parts waits in the sockets and Assemble does nothing more
        insertAll(screen);
        key(screen, 0);
        assertEquals(1, mechs(controller).size());
        // The second hull stays in its socket instead of starting another mech.
        assertTrue(screen.getMenu().part(MechRackBlockEntity.SLOT_HULL).is(ModItems.PRM3_HULL.get()));

        // under a tenth of the rated power again, the assembly waits
        PrmMechEntity unfinished = mechs(controller).get(0);
        source.setVoltage(135);
        // Two ticks let the voltage drop take effect; progress above zero shows the assembly had
        // started, and it does not change over the next 20 ticks.
        TestWorld.tick(2);
        float progress = unfinished.assembly();
        TestWorld.tick(20);
        assertTrue(progress > 0.0F);
        assertEquals(progress, unfinished.assembly());

        // broken mid-assembly: the unfinished mech is scrapped and its parts come back with those in the sockets
        PLAYER.getAbilities().instabuild = false;
        PLAYER.gameMode.destroyBlock(cell(controller, 6, 9, 6));
        assertTrue(unfinished.isRemoved());
        List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(controller).inflate(12));
        for (Item part : List.of(ModItems.PRM3_HULL.get(), ModItems.PRM3_COCKPIT.get(), ModItems.PRM3_BATTERY.get(),
                ModItems.PRM3_ARM.get(), ModItems.PRM3_LEG.get())) {
            // Each single part comes back twice, once from the scrapped mech and once from the
            // sockets, and arms and legs four times.
            int count = part == ModItems.PRM3_ARM.get() || part == ModItems.PRM3_LEG.get() ? 4 : 2;
            assertEquals(count, drops.stream().filter(d -> d.getItem().is(part)).mapToInt(d -> d.getItem().getCount()).sum());
        }
        // The drops are discarded so later tests do not find them.
        drops.forEach(ItemEntity::discard);
    }
}

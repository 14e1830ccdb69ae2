/*
 * Summons PRM-3 mechs on cobblestone pads at separate x positions and has the shared PLAYER board
 * them through use(). The tests then drive the client with HOST.tick, key clicks, renderFrame and
 * renderGui, and check both the server entity and what the client shows. Listeners registered once
 * in the static block record into HIDDEN whatever the mod's render hooks cancel, and hidden()
 * clears and reads that set for one frame. Every test shares one world and one player, so
 * @BeforeEach dismounts and settles the player, and @AfterEach releases input, resets the camera,
 * menu and movement, and sends the player back home.
 */
package org.garnovia.content.mech;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import org.garnovia.TestWorld;
import org.garnovia.client.mech.MechScreen;
import org.garnovia.client.mech.PrmMechRenderer;
import org.garnovia.registry.ModEntities;
import org.garnovia.registry.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;

/** The PRM-3 work mech, summoned, then piloted from the client: its keys, payloads, screen and HUD. */
class PrmMechTest {

    private static final Minecraft CLIENT = HOST.minecraft;
    /**
     * Taken when the test instance is built, which is before stand() runs; leave() returns the
     * player here.
     */
    private final Vec3 home = PLAYER.position();

    /** As {@code /summon matrix:prm3 x 64 z {Energy:...}} does, on a cobblestone floor. */
    private static PrmMechEntity summon(int x, int z, int energy) {
        // Paves a floor at y 63 that reaches 4 blocks back and 12 ahead in +z, where the mech
        // walks and punches. summon(9000, 0, ...), for example, paves x 8996..9004 and z -4..12.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 12; dz++) {
                LEVEL.setBlock(new BlockPos(x + dx, 63, z + dz), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        PrmMechEntity mech = ModEntities.PRM3.get().create(LEVEL);
        CompoundTag tag = new CompoundTag();
        // The energy goes in through load(), the same path summon NBT takes, with a tag that holds
        // only Energy.
        tag.putInt("Energy", energy);
        mech.load(tag);
        // Yaw 0 faces +z, so "forward" in the walking, dash and punch checks means z grows.
        mech.moveTo(x + 0.5, 64, z + 0.5, 0.0F, 0.0F);
        LEVEL.addFreshEntity(mech);
        return mech;
    }

    /** The player, standing behind the mech, uses it (the use-entity packet reaches the server); a tick. */
    private static void use(PrmMechEntity mech, boolean sneaking) {
        // The player stands 3 blocks toward -z of the mech, facing it.
        PLAYER.moveTo(mech.getX(), 64, mech.getZ() - 3, 0.0F, 0.0F);
        // Shift is held only for the interaction itself. A sneaking use opens the mech's menu, as
        // the drill test shows, while a plain use boards. Shift is released at once so later ticks
        // do not see it.
        PLAYER.setShiftKeyDown(sneaking);
        PLAYER.interactOn(mech, InteractionHand.MAIN_HAND);
        PLAYER.setShiftKeyDown(false);
        HOST.tick();
    }

    /** The pilot looks at a point (the rotation packets reach the server's player). */
    private static void lookAt(Vec3 point) {
        // Yaw comes from atan2(-dx, dz), so a point straight ahead in +z gives 0. Pitch comes from
        // atan2(-dy, horizontal distance), which is positive (looking down) when the target is
        // below the eyes.
        Vec3 to = point.subtract(PLAYER.getEyePosition());
        PLAYER.setYRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)));
        PLAYER.setXRot((float) Math.toDegrees(Math.atan2(-to.y, to.horizontalDistance())));
    }

    private static void press(int key) {
        // Adds a click to whatever mapping is bound to this key code; the client uses it up on its
        // next tick.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
    }

    private static void walk(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Forward input is set again before every tick, because the client's own input
            // handling rewrites zza each tick.
            CLIENT.player.zza = 1.0F;
            HOST.tick();
        }
    }

    /** The HUD layers drawn as the game's GUI draws them; the strings they drew. */
    private static List<String> hud() {
        GuiGraphics graphics = new GuiGraphics(CLIENT);
        // The strings come from the GuiGraphics the GUI was drawn into, not from the screen.
        CLIENT.renderGui(graphics, DeltaTracker.ZERO);
        return graphics.strings();
    }

    /** What the mod's hooks told the client's frames not to draw: GUI layers by name, "hand", "player". */
    private static final Set<Object> HIDDEN = new HashSet<>();

    static {
        // LOWEST priority with canceled events still delivered lets these listeners run after
        // every other handler and see what was cancelled; hide() records only the cancelled ones.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderGuiLayerEvent.Pre.class,
                e -> hide(e, e.getName()));
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderHandEvent.class, e -> hide(e, "hand"));
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderPlayerEvent.Pre.class, e -> hide(e, "player"));
    }

    private static void hide(ICancellableEvent event, Object what) {
        if (event.isCanceled()) {
            HIDDEN.add(what);
        }
    }

    /** One frame from this camera; what it was told not to draw. */
    private static Set<Object> hidden(CameraType camera) {
        CLIENT.options.setCameraType(camera);
        // Cleared first so that only this one frame's cancellations count. The result is copied
        // because HIDDEN is reused by the next call.
        HIDDEN.clear();
        CLIENT.renderFrame(0.0F);
        return Set.copyOf(HIDDEN);
    }

    /**
     * The bones drawn when the client draws the mech (as a frame does for each entity; its renderer's baked model is
     * shared by every PRM-3, so it is drawn alone): those not hidden, under parents not hiding their children.
     */
    private static Set<String> drawn(PrmMechEntity mech) {
        // Renders the client's copy of the mech, found by id, since the server entity is a
        // separate object.
        PrmMechEntity seen = (PrmMechEntity) CLIENT.level.getEntity(mech.getId());
        CLIENT.getEntityRenderDispatcher().render(seen, 0, 0, 0, 0.0F, 0.0F, new PoseStack(),
                CLIENT.renderBuffers().bufferSource(), 0xF000F0);
        PrmMechRenderer renderer = (PrmMechRenderer) CLIENT.getEntityRenderDispatcher().getRenderer(seen);
        Set<String> drawn = new HashSet<>();
        // Bone flags are read right after this render, while the shared baked model still holds
        // this mech's state.
        renderer.getGeoModel().getBakedModel(renderer.getGeoModel().getModelResource(seen)).topLevelBones()
                .forEach(bone -> collect(bone, drawn));
        return drawn;
    }

    private static void collect(GeoBone bone, Set<String> drawn) {
        if (!bone.isHidden()) {
            drawn.add(bone.getName());
        }
        // A hidden bone is left out, but its children are still visited unless the bone hides its
        // children.
        if (!bone.isHidingChildren()) {
            bone.getChildBones().forEach(child -> collect(child, drawn));
        }
    }

    /** The player, out of any vehicle, stands on a block until it may board again. */
    @BeforeEach
    void stand() {
        PLAYER.stopRiding();
        // Puts a block under the standing spot; clearing fallDistance keeps the player from taking
        // fall damage from before the move.
        LEVEL.setBlock(new BlockPos(9000, 63, -10), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
        PLAYER.moveTo(9000.5, 64, -9.5, 0.0F, 0.0F);
        PLAYER.fallDistance = 0.0F;
        TestWorld.tick(60);
    }

    @AfterEach
    void leave() {
        // Input, camera, movement and menu are reset before stand(), so the 60 ticks it waits do
        // not keep attacking, walking or holding a menu open.
        CLIENT.options.keyAttack.setDown(false);
        CLIENT.options.setCameraType(CameraType.FIRST_PERSON);
        CLIENT.player.zza = 0.0F;
        PLAYER.containerMenu = null;
        stand();
        PLAYER.moveTo(home.x, home.y, home.z, 0.0F, 0.0F);
    }

    @Test
    void boardingAndWalkingDrainsTheBatteryAndMovesIt() {
        // 1,000,000 shows as 25% on the HUD and as 1000 of 4000 kJ on the mech screen, so energy
        // is counted in J and holds 4,000,000 when full.
        PrmMechEntity mech = summon(9000, 0, 1_000_000);
        use(mech, false);
        LocalPlayer pilot = CLIENT.player;
        assertSame(mech, PLAYER.getVehicle());
        assertEquals(mech.getId(), pilot.getVehicle().getId());
        // Piloting adds 5.5 to the base reach of 4.5. The check after stopRiding confirms it goes
        // back to 4.5.
        assertEquals(4.5 + 5.5, PLAYER.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        List<String> hud = hud();
        assertTrue(hud.containsAll(List.of("BAT", "25%", "HULL", "100%", "CRG", "0%", "R ARM  HAND")), hud.toString());
        Camera camera = new Camera();
        // Set up as a detached camera, which for this vehicle sits 11 blocks from the pilot's
        // eyes.
        camera.setup(CLIENT.level, pilot, true, false, 0.0F);
        assertEquals(11.0, camera.getPosition().distanceTo(pilot.getEyePosition()), 1.0E-6);

        // Walking forward, the way the pilot faces: 5 J a tick aboard, 100 J more for each tick it moves.
        int energy = mech.energy();
        double z = mech.getZ();
        walk(10);
        assertTrue(mech.getZ() > z + 2.0, "at " + mech.position());
        // Ten ticks aboard cost 10 × 5 = 50 J, and nine moving ticks cost 9 × 100 = 900 J, so 950
        // J in all.
        assertEquals(energy - 10 * 5 - 9 * 100, mech.energy());

        // The dash key (Left Alt) lunges it; a charged jump launches it.
        energy = mech.energy();
        z = mech.getZ();
        press(342);
        // Two ticks pass between the key click and the checks on dashes, position and energy.
        HOST.tick();
        HOST.tick();
        assertEquals(PrmMechEntity.MAX_DASHES - 1, mech.dashes());
        assertTrue(mech.getZ() > z + 1.5, "at " + mech.position());
        // An upper bound rather than an exact figure, since per-tick costs are taken as well as
        // the dash.
        assertTrue(mech.energy() <= energy - PrmMechEntity.DASH_COST);
        TestWorld.tick(10);
        energy = mech.energy();
        // A full charge (1.0) is released at once, and the cost is checked before any tick passes.
        pilot.setJumpRidingScale(1.0F);
        pilot.releaseRidingJump();
        assertTrue(mech.energy() <= energy - 30_000);
        TestWorld.tick(3);
        assertTrue(mech.getY() > 66.0, "at " + mech.position());

        // The dock key (G) with no rack near.
        press(71);
        HOST.tick();
        // Reads the most recent chat message the server player received.
        assertEquals("No mech rack in range", PLAYER.messages.get(PLAYER.messages.size() - 1).getString());
        PLAYER.stopRiding();
        assertEquals(4.5, PLAYER.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
    }

    @Test
    void drillingABlockPutsItInTheCargo() {
        PrmMechEntity mech = summon(9040, 0, 1_000_000);
        PLAYER.getInventory().setItem(0, new ItemStack(ModItems.DRILL_ATTACHMENT.get()));
        PLAYER.getInventory().setItem(1, new ItemStack(Items.DIRT));
        use(mech, true);
        MechScreen screen = (MechScreen) CLIENT.screen;
        MechMenu menu = screen.getMenu();
        // Shift-clicks from the hotbar: dirt goes to the cargo, not an arm slot; the drill to an arm slot.
        CLIENT.gameMode.handleInventoryMouseClick(menu.containerId, 48, 0, ClickType.QUICK_MOVE, CLIENT.player);
        CLIENT.gameMode.handleInventoryMouseClick(menu.containerId, 47, 0, ClickType.QUICK_MOVE, CLIENT.player);
        assertTrue(mech.cargo().getItem(0).is(Items.DIRT));
        assertTrue(mech.arms().getItem(PrmMechEntity.ARM_RIGHT).is(ModItems.DRILL_ATTACHMENT.get()));
        assertTrue(mech.arms().getItem(PrmMechEntity.ARM_LEFT).isEmpty());
        // The left arm slot refuses an item that is not an attachment, even though it is empty.
        assertFalse(menu.getSlot(18 + PrmMechEntity.ARM_LEFT).mayPlace(new ItemStack(Items.DIRT)));
        HOST.tick();
        GuiGraphics graphics = new GuiGraphics(CLIENT);
        screen.render(graphics, 0, 0, 0.0F);
        assertTrue(graphics.strings().contains("Battery: 1000 / 4000 kJ (25%)"), graphics.strings().toString());
        // Dropping the menu on the server side lets the next plain use board the mech instead of
        // acting in the open menu.
        PLAYER.containerMenu = null;

        use(mech, false);
        BlockPos target = new BlockPos(9040, 64, 5);
        LEVEL.setBlock(target, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        lookAt(Vec3.atCenterOf(target));
        // The attack key is held for 6 ticks and then released. The HUD already shows DRILLING
        // after 2 of them, and 2 more ticks after release let the break finish.
        CLIENT.options.keyAttack.setDown(true);
        TestWorld.tick(2);
        assertTrue(hud().contains("R ARM  DRILLING"));
        TestWorld.tick(4);
        CLIENT.options.keyAttack.setDown(false);
        TestWorld.tick(2);
        assertTrue(LEVEL.getBlockState(target).isAir());
        // Two dirt in cargo: the one moved in from the hotbar and the one the drill broke.
        assertEquals(2, mech.cargo().getItem(0).getCount());
        assertFalse(mech.isDrilling(PrmMechEntity.ARM_RIGHT));
    }

    @Test
    void anEmptyBatteryStopsItAndAnUnfinishedOneTakesNoPilot() {
        PrmMechEntity building = summon(9080, 20, 1_000_000);
        // A mech only half assembled (0.5) takes no pilot, so use() leaves the player on foot.
        building.setAssembly(0.5F);
        use(building, false);
        assertNull(PLAYER.getVehicle());

        // 2,000 J runs out within the 30 ticks: at 5 J aboard plus 100 J per moving tick, that is
        // 2000 / 105, or about 19 ticks.
        PrmMechEntity mech = summon(9080, 0, 2_000);
        use(mech, false);
        walk(30);
        assertTrue(mech.isOutOfPower());
        assertEquals(0, mech.energy());
        double z = mech.getZ();
        walk(10);
        // With an empty battery, ten more ticks of forward input move it less than 0.01 blocks.
        assertEquals(z, mech.getZ(), 0.01);
    }

    @Test
    void thePunchHurtsAndKnocksBackWhatThePilotLooksAt() {
        PrmMechEntity mech = summon(9120, 0, 1_000_000);
        Cow cow = EntityType.COW.create(LEVEL);
        // The cow stands 6 blocks ahead in +z, in line with the mech's facing.
        cow.moveTo(9120.5, 64, 6.5, 0.0F, 0.0F);
        LEVEL.addFreshEntity(cow);
        use(mech, false);
        // Aims 0.7 above the cow's feet, at its body.
        lookAt(cow.position().add(0, 0.7, 0));
        int energy = mech.energy();
        press(86);
        TestWorld.tick(12);
        assertTrue(cow.getHealth() < cow.getMaxHealth());
        // The cow ends up further along +z than its starting 6.5, that is, pushed away from the
        // mech.
        assertTrue(cow.getZ() > 6.6, "cow at " + cow.position());
        assertTrue(mech.energy() <= energy - 15_000);
    }

    @Test
    void pilotingHidesTheVanillaHudTheHandAndThePilotAndTakesTheMouseButtons() {
        PrmMechEntity mech = summon(9200, 0, 1_000_000);
        // Before boarding, nothing is cancelled from either camera and both mouse actions start
        // normally.
        assertEquals(Set.of(), hidden(CameraType.FIRST_PERSON));
        assertEquals(Set.of(), hidden(CameraType.THIRD_PERSON_BACK));
        assertTrue(CLIENT.startAttack() && CLIENT.startUseItem());

        use(mech, false);
        assertEquals(Set.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.VEHICLE_HEALTH, "hand"),
                hidden(CameraType.FIRST_PERSON));
        // Third person keeps the crosshair but hides the player model instead of the hand.
        assertEquals(Set.of(VanillaGuiLayers.VEHICLE_HEALTH, "player"), hidden(CameraType.THIRD_PERSON_BACK));
        assertFalse(CLIENT.startAttack() || CLIENT.startUseItem());
    }

    @Test
    void theModelShowsTheFittedDrillHidesTheBodyFromThePilotAndOnlyTheReachedAssemblyStages() {
        PrmMechEntity mech = summon(9300, 0, 1_000_000);
        PLAYER.getInventory().setItem(0, new ItemStack(ModItems.DRILL_ATTACHMENT.get()));
        use(mech, true);
        // The drill quick-moved from hotbar slot 0 goes to the right arm, as the drill test
        // checks.
        CLIENT.gameMode.handleInventoryMouseClick(PLAYER.containerMenu.containerId, 47, 0, ClickType.QUICK_MOVE, CLIENT.player);
        PLAYER.containerMenu = null;
        HOST.tick();
        // The right drill replaces the right forearm; the bare left arm keeps its forearm; the head never shows.
        Set<String> drawn = drawn(mech);
        assertTrue(drawn.containsAll(List.of("drill_r", "arm_l", "forearm_l", "pelvis", "torso", "cockpit")), drawn.toString());
        assertFalse(drawn.contains("forearm_r") || drawn.contains("drill_l") || drawn.contains("head"), drawn.toString());

        // The pilot sees only the arms in first person, the whole machine in third.
        use(mech, false);
        // Piloting in first person leaves only the arm bones, with the fitted drill in place of
        // the right forearm.
        assertEquals(Set.of("arm_r", "drill_r", "arm_l", "forearm_l"), drawn(mech));
        CLIENT.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertTrue(drawn(mech).contains("cockpit"));

        // Being assembled, at 30%: the legs on the pelvis, nothing from the torso up.
        PLAYER.stopRiding();
        // 30% assembly draws only the pelvis and leg chain, as the check after the next tick
        // shows.
        mech.setAssembly(0.3F);
        HOST.tick();
        assertEquals(Set.of("pelvis", "leg_r", "leg_l", "shin_r", "shin_l", "foot_r", "foot_l"), drawn(mech));
    }

    @Test
    void thePilotIsProtected() {
        PrmMechEntity mech = summon(9160, 0, 1_000_000);
        use(mech, false);
        float health = PLAYER.getHealth();
        Cow cow = EntityType.COW.create(LEVEL);
        // A mob's hit passes to the mech; falls and explosions are absorbed.
        assertFalse(PLAYER.hurt(LEVEL.damageSources().mobAttack(cow), 6.0F));
        float hull = mech.getHealth();
        assertTrue(hull < mech.getMaxHealth());
        assertFalse(PLAYER.hurt(LEVEL.damageSources().fall(), 6.0F));
        assertFalse(PLAYER.hurt(source("explosion"), 6.0F));
        // The fall and the explosion left the hull where the mob hit put it.
        assertEquals(hull, mech.getHealth());
        assertEquals(health, PLAYER.getHealth());
        // Starvation and what bypasses invulnerability still reach the pilot.
        assertTrue(PLAYER.hurt(source("starve"), 1.0F));
        // Clearing the hurt cooldown lets the second 1.0 hit land, so health ends 2.0 below where
        // it started.
        PLAYER.invulnerableTime = 0;
        assertTrue(PLAYER.hurt(source("generic_kill"), 1.0F));
        assertEquals(health - 2.0F, PLAYER.getHealth());
        // Harmful effects don't apply; helpful ones do.
        assertFalse(PLAYER.addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
        assertTrue(PLAYER.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100)));
        // Health and hurt cooldown are restored so that later tests start from a fresh player.
        PLAYER.setHealth(PLAYER.getMaxHealth());
        PLAYER.invulnerableTime = 0;
    }

    /**
     * Builds a DamageSource from a vanilla damage type, looked up by its id in the level's
     * registry.
     */
    private static DamageSource source(String type) {
        return new DamageSource(LEVEL.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(type))));
    }
}

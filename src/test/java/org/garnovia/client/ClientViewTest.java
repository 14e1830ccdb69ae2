/*
 * Checks what the client side of the mod shows, driving the shared game host through TestWorld's
 * level and player. One test walks the main creative tab's flat item list, then draws the creative
 * screen with the mouse on chosen cells and reads the strings and the click and key handling.
 * Another reads item tints from the host's item colours. A third assembles a URM-2 on the server,
 * powers and feeds it, then reads the client's copy of the controller through its renderer and the
 * sound manager. All tests share one player and level, so each puts back the hotbar, screen and
 * player position it changed.
 */
package org.garnovia.client;

import static org.garnovia.TestWorld.HOST;
import static org.garnovia.TestWorld.LEVEL;
import static org.garnovia.TestWorld.PLAYER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.garnovia.TestWorld;
import org.garnovia.content.item.DnaVialItem;
import org.garnovia.content.urm2.Urm2ControllerBlockEntity;
import org.garnovia.content.urm2.Urm2Layout;
import org.garnovia.registry.ModCreativeTabs;
import org.garnovia.registry.ModDataComponents;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModSounds;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.sim.VoltageSource;

/** What the client shows: the creative tab, the item tints, a machine's renderer and its work loop. */
class ClientViewTest {

    @Test
    void theCreativeTabListsEachSectionUnderItsBanner() {
        // The screen is built for the client's player but appears only once setScreen runs below;
        // the tab's item list is read from the registered tab, not from the screen.
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(HOST.minecraft.player);
        List<ItemStack> items = List.copyOf(ModCreativeTabs.MAIN.get().getDisplayItems());
        // Each section opens a row with nine header cells, lists its items, and filler pads its last row.
        int at = 0;
        for (int s = 0; s < ModCreativeTabs.SECTIONS.size(); s++) {
            // Skipped when the previous section already ended on a row boundary, and always for
            // section 0, since at starts at 0.
            for (int pad = 10; at % 9 != 0; pad++) {
                assertEquals((s - 1) * 100 + pad, items.get(at++).get(ModDataComponents.TAB_CELL.get()));
            }
            for (int c = 0; c < 9; c++) {
                assertEquals(s * 100 + c, items.get(at++).get(ModDataComponents.TAB_CELL.get()));
            }
            for (Supplier<? extends ItemLike> item : ModCreativeTabs.SECTIONS.get(s).items()) {
                assertTrue(items.get(at++).is(item.get().asItem()));
            }
        }
        // The last section gets no trailing fillers: the list must end right after its items.
        assertEquals(items.size(), at);

        // In the creative screen a banner covers each header row in view; fillers show no tooltip, items do.
        HOST.minecraft.setScreen(screen);
        screen.selectTab(ModCreativeTabs.MAIN.get());
        // Centres the creative screen's 195 by 136 panel and adds offsets into its item grid; y +
        // 18 is one grid row lower.
        int x = (screen.width - 195) / 2 + 17, y = (screen.height - 136) / 2 + 26;
        // Hovering a header cell adds no tooltip, so only the three banner titles in view are
        // drawn; drawn has already dropped the empty strings.
        assertEquals(List.of("Engineering", "Crusher", "URM-2 Separator"), drawn(screen, x, y));
        // One row down the mouse is on an item, so its tooltip name joins the banners.
        assertEquals(List.of("Engineering", "Crusher", "URM-2 Separator", "Engineer Table"), drawn(screen, x, y + 18));

        // Clicks and keys reach an item (picked up; key 1 puts it in the hotbar), not a filler, where only Escape does.
        assertTrue(HOST.minecraft.onClick(x, y + 18, 0) && HOST.minecraft.onKey(GLFW.GLFW_KEY_1, 0, 0));
        // The left click leaves the table on the cursor, and key 1 over it also puts one in hotbar
        // slot 0.
        assertEquals("Engineer Table", screen.getMenu().getCarried().getHoverName().getString());
        assertEquals("Engineer Table", PLAYER.getInventory().getItem(0).getHoverName().getString());
        // Draws one frame with the mouse back on the header row before the click and key below;
        // the strings are discarded.
        drawn(screen, x, y);
        // With ||, a click that reported itself handled fails the assertion without the key being
        // tried; both must be ignored on a filler.
        assertFalse(HOST.minecraft.onClick(x, y, 0) || HOST.minecraft.onKey(GLFW.GLFW_KEY_1, 0, 0));
        assertTrue(HOST.minecraft.onKey(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        // Escape closes the screen entirely, leaving the client with no screen.
        assertNull(HOST.minecraft.screen);
        // Empties the hotbar slot that key 1 filled, because later tests share this player.
        PLAYER.getInventory().setItem(0, ItemStack.EMPTY);
    }

    /**
     * Renders one frame at partial tick zero and returns every non-empty string recorded, banners
     * and tooltips alike.
     */
    private static List<String> drawn(CreativeModeInventoryScreen screen, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(HOST.minecraft);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics.strings().stream().filter(s -> !s.isEmpty()).toList();
    }

    @Test
    void aDnaVialTakesItsSpeciesEggColourDulledWhenRaw() {
        ItemColors colors = HOST.itemColors;
        // Layer 1 carries the species colour; a raw vial of the same species gets a different,
        // dulled value on that layer.
        assertEquals(0xFF443626, colors.getColor(DnaVialItem.of(EntityType.COW), 1));
        assertEquals(0xFF5E4F3B, colors.getColor(DnaVialItem.rawOf(EntityType.COW), 1));
        // Layer 0 stays plain white whatever the species.
        assertEquals(0xFFFFFFFF, colors.getColor(DnaVialItem.of(EntityType.COW), 0));
        // No species, or one without a spawn egg: the default red.
        assertEquals(0xFFB03A2E, colors.getColor(new ItemStack(ModItems.DNA_VIAL.get()), 1));
        // A player has no spawn egg, so a raw player vial takes the default red, dulled as raw
        // vials are.
        assertEquals(0xFF94513F, colors.getColor(DnaVialItem.rawOf(EntityType.PLAYER), 1));
        // The liquid matter bucket takes the fluid's tint.
        assertEquals(0xFFB052FF, colors.getColor(new ItemStack(ModFluids.LIQUID_MATTER_BUCKET.get()), 1));
    }

    @Test
    void theUrm2RendererAndWorkLoopFollowTheSyncedMachine() {
        // Placed far from the other tests' builds so the machines cannot overlap.
        BlockPos controller = new BlockPos(11000, 64, 0);
        assertEquals("URM-2 Separator assembled", TestWorld.assemble("urm2", controller, Direction.NORTH));
        // The power port is layout cell (0, 2, 0); the 320 V source across its two terminals
        // powers the machine until it is removed.
        ElectricBlockEntity port = (ElectricBlockEntity) LEVEL.getBlockEntity(Urm2Layout.toWorld(controller, Direction.NORTH, 0, 2, 0));
        VoltageSource source = new VoltageSource(320, port.getTerminal(0), port.getTerminal(1));
        IItemHandler intake = LEVEL.getCapability(Capabilities.ItemHandler.BLOCK,
                Urm2Layout.toWorld(controller, Direction.NORTH, 6, 1, 0), Direction.UP);
        Vec3 home = PLAYER.position();
        // Moves the player 6.5 blocks north of the controller and keeps the old position, which is
        // restored at the end.
        PLAYER.moveTo(controller.getX() + 0.5, controller.getY(), controller.getZ() - 6.5);
        // Fifteen scrap is one short: the single scrap added below, sixteen in all, is enough to
        // start a run.
        intake.insertItem(0, new ItemStack(ModItems.SCRAP.get(), 15), false);
        TestWorld.tick(5);

        // Powered but short of scrap: of the eight lamps only the no-scrap one glows; no work loop.
        Urm2ControllerBlockEntity copy = (Urm2ControllerBlockEntity) HOST.minecraft.level.getBlockEntity(controller);
        // The state is a set of OR-ed bit flags; LAMP_RUNNING is absent because no run has
        // started.
        assertEquals(Urm2ControllerBlockEntity.LAMP_HAS_POWER | Urm2ControllerBlockEntity.LAMP_POWER_OK
                | Urm2ControllerBlockEntity.LAMP_NO_SCRAP, copy.getLampState());
        // Eight lamps at four vertices each give 32 lamp vertices, and the one lit lamp adds a
        // four-vertex glow quad.
        assertEquals(Map.of("lamp", 32, "glow", 4), vertices(copy));
        assertNull(workLoop(controller));

        intake.insertItem(0, new ItemStack(ModItems.SCRAP.get()), false);
        TestWorld.tick(20);
        assertTrue((copy.getLampState() & Urm2ControllerBlockEntity.LAMP_RUNNING) != 0);
        // A running machine plays its loop at full volume.
        assertEquals(1.0F, workLoop(controller).getVolume());
        float angle = copy.getFanAngle(0.0F);
        TestWorld.tick(1);
        // The fan angle moves from one tick to the next while the machine runs.
        assertNotEquals(angle, copy.getFanAngle(0.0F));

        // Power off: the lamps go dark and the loop fades out.
        source.remove();
        TestWorld.tick(3);
        // Three ticks are enough for the cleared lamp state to reach the client copy.
        assertEquals(0, copy.getLampState());
        // With no lamp lit, no glow vertex is ever merged, so the map holds only the lamp count.
        assertEquals(Map.of("lamp", 32), vertices(copy));
        // The loop is still playing but fading, below full volume.
        assertTrue(workLoop(controller).getVolume() < 1.0F);
        TestWorld.tick(20);
        // Twenty ticks later the fade has ended and the loop is gone.
        assertNull(workLoop(controller));
        PLAYER.moveTo(home.x, home.y, home.z);
        // One tick after moving the player home, so the move takes effect before the next test.
        TestWorld.tick(1);
    }

    /** The URM-2 work loop the client plays at the controller, if any. */
    private static AbstractSoundInstance workLoop(BlockPos controller) {
        // Scans the client's playing sounds for the URM-2 loop sound placed at the centre of the
        // controller block, or null when none plays; the cast holds because the filter only passes
        // AbstractSoundInstance.
        return (AbstractSoundInstance) HOST.minecraft.getSoundManager().playing().stream()
                .filter(sound -> sound instanceof AbstractSoundInstance loop && loop.sound().equals(ModSounds.URM2_LOOP.get())
                        && loop.position().equals(Vec3.atCenterOf(controller)))
                .findFirst().orElse(null);
    }

    /** Draws the block entity as a frame does; the vertices its lamp faces and glows got. */
    private static Map<String, Integer> vertices(Urm2ControllerBlockEntity copy) {
        // A key appears only once a matching vertex arrives, so an unlit machine has no glow
        // entry.
        Map<String, Integer> vertices = new HashMap<>();
        // Each render type gets a fresh consumer that counts vertices and ignores colours, UVs and
        // normals.
        MultiBufferSource buffers = type -> new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                String name = type.toString();
                // Only render types whose name mentions urm2_lamp are counted; those whose name
                // begins with eyes count as glow, the rest as lamp faces.
                if (name.contains("urm2_lamp")) {
                    vertices.merge(name.startsWith("eyes") ? "glow" : "lamp", 1, Integer::sum);
                }
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                return this;
            }
        };
        // Renders through the dispatcher at partial tick zero with an identity pose, so the block
        // entity's renderer feeds the counting buffers.
        HOST.minecraft.getBlockEntityRenderDispatcher().render(copy, 0.0F, new PoseStack(), buffers);
        return vertices;
    }
}

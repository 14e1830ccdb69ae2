/*
 * Starts the mod once through StandInHost, held in a static field so the start happens as the
 * class loads. A single test then checks what the start left behind: entries under the matrix
 * namespace in vanilla and NeoForge registries, and a screen for each listed menu. It also checks
 * renderers for the listed block entities and the PRM3 entity, the mech key mappings, the GUI
 * layer count, network payload types and two matter costs.
 */
package org.garnovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.garnovia.client.mech.MechClient;
import org.garnovia.content.blueprint.BlueprintLayerPayload;
import org.garnovia.content.blueprint.BlueprintPlacePayload;
import org.garnovia.content.matter.MatterValues;
import org.garnovia.content.matter.MatterValuesPayload;
import org.garnovia.content.mech.MechDockPayload;
import org.garnovia.content.mech.MechInputPayload;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModEntities;
import org.garnovia.registry.ModMenus;
import org.junit.jupiter.api.Test;

/** The start: the stand-in host loads the mod as NeoForge would. */
class StartTest {

    /**
     * Every assertion below reads registries, maps and options after this start, so the test
     * depends on it having finished.
     */
    static final StandInHost HOST = StandInHost.start("org.garnovia.matrix");

    @Test
    void theModsRegisteredThingsAnswerAfterTheStart() {
        // One sample id per registry; assertRegistered puts each path under the matrix namespace.
        assertRegistered(BuiltInRegistries.BLOCK, "crusher_casing");
        assertRegistered(BuiltInRegistries.ITEM, "magnetic_tape");
        assertRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE, "crusher");
        assertRegistered(BuiltInRegistries.MENU, "urm2");
        assertRegistered(BuiltInRegistries.ENTITY_TYPE, "prm3");
        assertRegistered(BuiltInRegistries.FLUID, "liquid_matter");
        assertRegistered(NeoForgeRegistries.FLUID_TYPES, "liquid_matter");
        assertRegistered(BuiltInRegistries.SOUND_EVENT, "crusher_loop");
        assertRegistered(BuiltInRegistries.DATA_COMPONENT_TYPE, "blueprint");
        assertRegistered(NeoForgeRegistries.ATTACHMENT_TYPES, "genomes");

        // A menu without a screen fails here only if it is also listed.
        for (var menu : List.of(ModMenus.URM2, ModMenus.VM3, ModMenus.MRS4, ModMenus.BM12, ModMenus.RESEARCH_TABLE,
                ModMenus.MECH, ModMenus.MECH_RACK, ModMenus.ENGINEER_TABLE)) {
            assertTrue(HOST.screens.containsKey(menu.get()), menu.getId() + " has a screen");
        }
        for (var type : List.of(ModBlockEntities.URM2, ModBlockEntities.VM3, ModBlockEntities.MRS4,
                ModBlockEntities.BM12, ModBlockEntities.MECH_RACK)) {
            // Only these five block entity types are checked; others may lack a renderer without
            // failing.
            assertTrue(HOST.renderers.getBlockEntityRenderers().containsKey(type.get()), type.getId() + " renders");
        }
        assertTrue(HOST.renderers.getEntityRenderers().containsKey(ModEntities.PRM3.get()));
        List<KeyMapping> keys = List.of(HOST.minecraft.options.keyMappings);
        for (KeyMapping key : List.of(MechClient.SLAM, MechClient.MELEE, MechClient.DOCK, MechClient.DASH)) {
            assertTrue(keys.contains(key));
        }
        // Exactly two GUI layers may use the matrix namespace, so registering another one changes
        // this count.
        assertEquals(2, HOST.guiLayers.getLayers().keySet().stream()
                .filter(id -> id.getNamespace().equals("matrix")).count());

        // Each payload type must be known to NetworkRegistry under the flag passed: true for
        // MatterValuesPayload, false for the other four.
        assertTrue(NetworkRegistry.has(true, MatterValuesPayload.TYPE));
        assertTrue(NetworkRegistry.has(false, MechInputPayload.TYPE));
        assertTrue(NetworkRegistry.has(false, MechDockPayload.TYPE));
        assertTrue(NetworkRegistry.has(false, BlueprintPlacePayload.TYPE));
        assertTrue(NetworkRegistry.has(false, BlueprintLayerPayload.TYPE));

        // These pin the matter costs: 64 for an iron ingot and 8 for an oak log.
        assertEquals(64, MatterValues.costOf(new ItemStack(Items.IRON_INGOT)).getAsInt());
        assertEquals(8, MatterValues.costOf(new ItemStack(Items.OAK_LOG)).getAsInt());
    }

    private static void assertRegistered(Registry<?> registry, String path) {
        // The failure message names the missing id and the registry it was looked for in.
        assertTrue(registry.getOptional(ResourceLocation.fromNamespaceAndPath("matrix", path)).isPresent(),
                "matrix:" + path + " in " + registry.key().location());
    }
}

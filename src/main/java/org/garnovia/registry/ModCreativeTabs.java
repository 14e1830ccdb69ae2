/*
 * Registers one creative tab and lays it out in rows of 9. Each section in SECTIONS opens with a
 * full row of header filler tiles and then lists its items. Before the next section's header, the
 * previous section's last row is padded with more filler, so every header starts a new row. All
 * filler tiles are stacks of one SECTION_HEADER item, told apart only by a TAB_CELL data component
 * holding section * 100 + cell. Header tiles use cells 0–8 and padding tiles use cells 10–17, all
 * within the 0–17 range that fillerStacks lists.
 */
package org.garnovia.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's single creative tab. Categories are laid out as sections inside the one tab,
 * each introduced by a row of section-header filler tiles; the items live in {@link #SECTIONS}.
 */
public final class ModCreativeTabs {
    /**
     * Holds the tab registration; the "matrix" namespace gives the tab the id matrix:main.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "matrix");

    /** A tab section: its id and its items in display order. */
    public record Section(String id, List<Supplier<? extends ItemLike>> items) { }

    /**
     * List order is the display order, and a section's index is the hundreds part of its filler
     * cell ids, so reordering sections changes which ids each header gets. Items are suppliers,
     * resolved only when the tab's contents are built.
     */
    public static final List<Section> SECTIONS = List.of(
            new Section("engineer", List.of(
                    ModItems.ENGINEER_TABLE, ModItems.BLUEPRINT_PAPER)),
            new Section("crusher", List.of(
                    ModItems.CRUSHER_CASING, ModItems.CRUSHER_MECHANICAL_PARTS,
                    ModItems.CRUSHER_ELECTRICAL_PARTS, ModItems.CRUSHER_CORE,
                    ModItems.SCRAP, ModItems.SLAG)),
            new Section("urm2", List.of(
                    ModItems.URM2_FOUNDATION, ModItems.URM2_CENTRIFUGE,
                    ModFluids.LIQUID_MATTER_BUCKET)),
            new Section("vm3", List.of(
                    ModItems.VM3_CASING, ModItems.VM3_CONSOLE, ModItems.VM3_TAPE_DRIVE,
                    ModItems.VM3_MEMORY, ModItems.VM3_PROCESSOR, ModItems.VM3_POWER,
                    ModItems.EMPTY_TAPE_REEL, ModItems.MAGNETIC_TAPE)),
            new Section("mrs4", List.of(
                    ModItems.MRS4_BED, ModItems.MRS4_PANEL, ModItems.MRS4_TANK,
                    ModItems.MRS4_PIPEWORK, ModItems.MRS4_SYNTH, ModItems.MRS4_STAGE,
                    ModItems.MRS4_EMITTER, ModItems.MRS4_CONSOLE, ModItems.MRS4_AIRLOCK,
                    ModItems.MRS4_POWER)),
            new Section("bm12", List.of(
                    ModItems.BM12_CASING, ModItems.BM12_BIOCHAMBER, ModItems.BM12_GROWTH,
                    ModItems.BM12_PROCESSOR, ModItems.BM12_CONVEYOR, ModItems.BM12_ENERGY,
                    ModItems.BM12_PIPE, ModItems.BM12_VENT, ModItems.BM12_HATCH,
                    ModItems.BM12_DECOR, ModItems.BM12_CONTROLLER, ModItems.EMPTY_DNA_VIAL,
                    ModItems.RESEARCH_TABLE, ModItems.SEQUENCING_REAGENT)),
            new Section("mech", List.of(
                    ModItems.DRILL_ATTACHMENT, ModItems.PRM3_HULL, ModItems.PRM3_COCKPIT,
                    ModItems.PRM3_BATTERY, ModItems.PRM3_ARM, ModItems.PRM3_LEG,
                    ModItems.MECH_RACK_BASE, ModItems.MECH_RACK_FRAME,
                    ModItems.MECH_RACK_CATWALK, ModItems.MECH_RACK_ARM,
                    ModItems.MECH_RACK_POWER, ModItems.MECH_RACK_CONTROLLER)),
            new Section("components", List.of(
                    ModItems.FERRITE_CORE, ModItems.MAGNETIC_HEAD, ModItems.FOCUSING_LENS,
                    ModItems.MATRIX_RESONATOR, ModItems.SYNTHESIS_CORE)),
            new Section("workwear", List.of(
                    ModItems.ELECTRICIAN_HELMET, ModItems.ELECTRICIAN_JACKET,
                    ModItems.ELECTRICIAN_TROUSERS, ModItems.ELECTRICIAN_BOOTS,
                    ModItems.SCIENTIST_GOGGLES, ModItems.SCIENTIST_COAT,
                    ModItems.SCIENTIST_TROUSERS, ModItems.SCIENTIST_BOOTS)));

    /** Every filler stack any section can use: 18 cells per section, cell id = section * 100 + cell. */
    public static List<ItemStack> fillerStacks() {
        // Nine sections at 18 cells each give 162 stacks: section 0 uses ids 0–17, section 1 uses
        // 100–117, and so on.
        List<ItemStack> out = new ArrayList<>();
        for (int s = 0; s < SECTIONS.size(); s++) {
            for (int c = 0; c < 18; c++) {
                out.add(filler(s * 100 + c));
            }
        }
        return out;
    }

    /** A section-header filler tile tagged with its cell id. */
    private static ItemStack filler(int cell) {
        // Builds a new stack on each call, so each cell id lives on its own stack.
        ItemStack stack = new ItemStack(ModItems.SECTION_HEADER.get());
        // The cell id is what makes two filler stacks unequal. The tab builder rejects a stack
        // added twice, so without it the second header tile would fail.
        stack.set(ModDataComponents.TAB_CELL.get(), cell);
        return stack;
    }

    /**
     * Title and icon are resolved lazily; the icon supplier reads CRUSHER_CORE only when the tab
     * needs its icon.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.matrix"))
                    .icon(() -> ModItems.CRUSHER_CORE.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Running total of tiles placed, used to find how far into its row of 9
                        // the next tile falls.
                        int count = 0;
                        for (int s = 0; s < SECTIONS.size(); s++) {
                            // Pad the previous section's last row out to a full row of 9.
                            int pad = 0;
                            // Runs zero times for section 0, since count starts at 0, so s - 1
                            // never goes negative here; no padding follows the last section.
                            // Example: the engineer section places 9 headers and 2 items, so count
                            // is 11. At s = 1 this loop adds 7 tiles with ids 10–16, and count
                            // reaches 18.
                            for (; count % 9 != 0; count++) {
                                output.accept(filler((s - 1) * 100 + 10 + pad),
                                        CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
                                pad++;
                            }
                            // A full header row of 9 tiles opens the section.
                            int c = 0;
                            // Header ids run from s * 100 to s * 100 + 8, for example 100–108 for
                            // the crusher section.
                            while (c < 9) {
                                output.accept(filler(s * 100 + c), CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
                                c++;
                                count++;
                            }
                            // Items use the default visibility, so unlike the PARENT_TAB_ONLY
                            // filler they also appear in the search tab.
                            for (Supplier<? extends ItemLike> item : SECTIONS.get(s).items()) {
                                output.accept(item.get());
                                count++;
                            }
                        }
                    })
                    .build());

    /**
     * The class only holds static registrations and is never instantiated.
     */
    private ModCreativeTabs() { }
}

/*
 * Registers the mod's items into the single ITEMS register, all under the "matrix" namespace.
 * These are block items for machine parts, racks and tables; plain crafting materials; tape, DNA
 * vial and blueprint items that have their own classes; two armour sets; and Create
 * sequenced-assembly intermediates. Each field registers its entry while the class is statically
 * initialised, and the DeferredItem it gets back resolves to the real item once the item registry
 * fires. Block items take ModBlocks holders, so those block fields are read when this class loads.
 * ModFluids also adds its bucket to this same register.
 */
package org.garnovia.registry;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.garnovia.content.blueprint.BlueprintItem;
import org.garnovia.content.item.DnaVialItem;
import org.garnovia.content.item.MagneticTapeItem;

public final class ModItems {
    /**
     * ITEMS must stay above every other field, because static initialisers run in textual order
     * and each later field calls into it. If a field were moved above this line, it would see a
     * null register.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("matrix");

    /**
     * registerSimpleBlockItem takes the item id from the block holder's registry name and uses
     * default item properties. This crusher group, like the other block-item groups below, has no
     * settings of its own.
     */
    public static final DeferredItem<BlockItem> CRUSHER_CASING = ITEMS.registerSimpleBlockItem(ModBlocks.CRUSHER_CASING);
    public static final DeferredItem<BlockItem> CRUSHER_MECHANICAL_PARTS = ITEMS.registerSimpleBlockItem(ModBlocks.CRUSHER_MECHANICAL_PARTS);
    public static final DeferredItem<BlockItem> CRUSHER_ELECTRICAL_PARTS = ITEMS.registerSimpleBlockItem(ModBlocks.CRUSHER_ELECTRICAL_PARTS);
    public static final DeferredItem<BlockItem> CRUSHER_CORE = ITEMS.registerSimpleBlockItem(ModBlocks.CRUSHER_CORE);

    /** URM-2 parts. */
    public static final DeferredItem<BlockItem> URM2_FOUNDATION = ITEMS.registerSimpleBlockItem(ModBlocks.URM2_FOUNDATION);
    /**
     * A matching INCOMPLETE_URM2_CENTRIFUGE intermediate is registered further down.
     */
    public static final DeferredItem<BlockItem> URM2_CENTRIFUGE = ITEMS.registerSimpleBlockItem(ModBlocks.URM2_CENTRIFUGE);

    /**
     * registerSimpleItem creates a plain Item with default properties, which means a stack size of
     * 64 and common rarity.
     */
    public static final DeferredItem<Item> SECTION_HEADER = ITEMS.registerSimpleItem("section_header");

    /**
     * Scrap and slag are plain default items with no behaviour of their own in this class.
     */
    public static final DeferredItem<Item> SCRAP = ITEMS.registerSimpleItem("scrap");
    public static final DeferredItem<Item> SLAG = ITEMS.registerSimpleItem("slag");

    /** VM-3 parts. */
    public static final DeferredItem<BlockItem> VM3_CASING = ITEMS.registerSimpleBlockItem(ModBlocks.VM3_CASING);
    /**
     * Three of these VM-3 parts (tape drive, memory and processor) have incomplete
     * sequenced-assembly counterparts below.
     */
    public static final DeferredItem<BlockItem> VM3_CONSOLE = ITEMS.registerSimpleBlockItem(ModBlocks.VM3_CONSOLE);
    public static final DeferredItem<BlockItem> VM3_TAPE_DRIVE = ITEMS.registerSimpleBlockItem(ModBlocks.VM3_TAPE_DRIVE);
    public static final DeferredItem<BlockItem> VM3_MEMORY = ITEMS.registerSimpleBlockItem(ModBlocks.VM3_MEMORY);
    public static final DeferredItem<BlockItem> VM3_PROCESSOR = ITEMS.registerSimpleBlockItem(ModBlocks.VM3_PROCESSOR);
    public static final DeferredItem<BlockItem> VM3_POWER = ITEMS.registerSimpleBlockItem(ModBlocks.VM3_POWER);

    /** Tape reels. */
    public static final DeferredItem<Item> EMPTY_TAPE_REEL = ITEMS.registerSimpleItem("empty_tape_reel");
    /**
     * registerItem passes the given Properties to the constructor reference, so MagneticTapeItem
     * receives a stack limit of 16.
     */
    public static final DeferredItem<MagneticTapeItem> MAGNETIC_TAPE = ITEMS.registerItem(
            "magnetic_tape", MagneticTapeItem::new, new Item.Properties().stacksTo(16));

    /** MRS-4 parts. */
    public static final DeferredItem<BlockItem> MRS4_BED = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_BED);
    /**
     * Tank, stage, synth and emitter each have an incomplete intermediate registered later. The
     * remaining MRS-4 parts are plain block items.
     */
    public static final DeferredItem<BlockItem> MRS4_PANEL = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_PANEL);
    public static final DeferredItem<BlockItem> MRS4_TANK = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_TANK);
    public static final DeferredItem<BlockItem> MRS4_PIPEWORK = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_PIPEWORK);
    public static final DeferredItem<BlockItem> MRS4_SYNTH = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_SYNTH);
    public static final DeferredItem<BlockItem> MRS4_STAGE = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_STAGE);
    public static final DeferredItem<BlockItem> MRS4_EMITTER = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_EMITTER);
    public static final DeferredItem<BlockItem> MRS4_CONSOLE = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_CONSOLE);
    public static final DeferredItem<BlockItem> MRS4_AIRLOCK = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_AIRLOCK);
    public static final DeferredItem<BlockItem> MRS4_POWER = ITEMS.registerSimpleBlockItem(ModBlocks.MRS4_POWER);

    /** BM-12 parts. */
    public static final DeferredItem<BlockItem> BM12_CASING = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_CASING);
    /**
     * Biochamber, growth and hatch are the BM-12 parts with incomplete intermediates further down.
     */
    public static final DeferredItem<BlockItem> BM12_BIOCHAMBER = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_BIOCHAMBER);
    public static final DeferredItem<BlockItem> BM12_GROWTH = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_GROWTH);
    public static final DeferredItem<BlockItem> BM12_PROCESSOR = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_PROCESSOR);
    public static final DeferredItem<BlockItem> BM12_CONVEYOR = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_CONVEYOR);
    public static final DeferredItem<BlockItem> BM12_ENERGY = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_ENERGY);
    public static final DeferredItem<BlockItem> BM12_PIPE = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_PIPE);
    public static final DeferredItem<BlockItem> BM12_VENT = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_VENT);
    public static final DeferredItem<BlockItem> BM12_HATCH = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_HATCH);
    public static final DeferredItem<BlockItem> BM12_DECOR = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_DECOR);
    public static final DeferredItem<BlockItem> BM12_CONTROLLER = ITEMS.registerSimpleBlockItem(ModBlocks.BM12_CONTROLLER);

    /** DNA vials: empty, raw sample and sequenced DNA. */
    public static final DeferredItem<DnaVialItem> EMPTY_DNA_VIAL = ITEMS.register("empty_dna_vial",
            () -> new DnaVialItem(new Item.Properties(), DnaVialItem.Kind.EMPTY));
    /**
     * All three vials share DnaVialItem and differ only by Kind. The empty vial keeps the default
     * stack of 64, while raw samples and sequenced DNA are limited to 16.
     */
    public static final DeferredItem<DnaVialItem> RAW_DNA_SAMPLE = ITEMS.register("raw_dna_sample",
            () -> new DnaVialItem(new Item.Properties().stacksTo(16), DnaVialItem.Kind.RAW));
    public static final DeferredItem<DnaVialItem> DNA_VIAL = ITEMS.register("dna_vial",
            () -> new DnaVialItem(new Item.Properties().stacksTo(16), DnaVialItem.Kind.DNA));
    /**
     * Sequencing reagent is a plain default item.
     */
    public static final DeferredItem<Item> SEQUENCING_REAGENT = ITEMS.registerSimpleItem("sequencing_reagent");

    /**
     * The research and engineer tables are plain block items named after their ModBlocks entries.
     */
    public static final DeferredItem<BlockItem> RESEARCH_TABLE =
            ITEMS.registerSimpleBlockItem(ModBlocks.RESEARCH_TABLE);
    public static final DeferredItem<BlockItem> ENGINEER_TABLE =
            ITEMS.registerSimpleBlockItem(ModBlocks.ENGINEER_TABLE);

    /**
     * Blueprint paper stacks normally, while the BlueprintItem registered next is limited to a
     * single item per stack.
     */
    public static final DeferredItem<Item> BLUEPRINT_PAPER = ITEMS.registerSimpleItem("blueprint_paper");
    public static final DeferredItem<BlueprintItem> BLUEPRINT = ITEMS.register(
            "blueprint", () -> new BlueprintItem(new Item.Properties().stacksTo(1)));

    /** PRM-3 mech parts. */
    public static final DeferredItem<Item> DRILL_ATTACHMENT = ITEMS.register("drill_attachment",
            () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> PRM3_HULL = ITEMS.register("prm3_hull",
            () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> PRM3_COCKPIT = ITEMS.register("prm3_cockpit",
            () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<Item> PRM3_BATTERY = ITEMS.register("prm3_battery",
            () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * Arms and legs stack to 2, matching the pair a mech would carry on each side.
     */
    public static final DeferredItem<Item> PRM3_ARM = ITEMS.register("prm3_arm",
            () -> new Item(new Item.Properties().stacksTo(2)));
    public static final DeferredItem<Item> PRM3_LEG = ITEMS.register("prm3_leg",
            () -> new Item(new Item.Properties().stacksTo(2)));

    /** Mech rack blocks. */
    public static final DeferredItem<BlockItem> MECH_RACK_BASE = ITEMS.registerSimpleBlockItem(ModBlocks.MECH_RACK_BASE);
    /**
     * Each mech rack block becomes a plain block item with default properties.
     */
    public static final DeferredItem<BlockItem> MECH_RACK_FRAME = ITEMS.registerSimpleBlockItem(ModBlocks.MECH_RACK_FRAME);
    public static final DeferredItem<BlockItem> MECH_RACK_CATWALK = ITEMS.registerSimpleBlockItem(ModBlocks.MECH_RACK_CATWALK);
    public static final DeferredItem<BlockItem> MECH_RACK_ARM = ITEMS.registerSimpleBlockItem(ModBlocks.MECH_RACK_ARM);
    public static final DeferredItem<BlockItem> MECH_RACK_POWER = ITEMS.registerSimpleBlockItem(ModBlocks.MECH_RACK_POWER);
    public static final DeferredItem<BlockItem> MECH_RACK_CONTROLLER = ITEMS.registerSimpleBlockItem(ModBlocks.MECH_RACK_CONTROLLER);

    /** Armour sets, durability multiplier 5. */
    public static final DeferredItem<ArmorItem> ELECTRICIAN_HELMET = ITEMS.register("electrician_helmet",
            () -> new ArmorItem(ModArmorMaterials.ELECTRICIAN, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(5))));
    /**
     * The slot passed to ArmorItem and the slot used for durability must be the same type,
     * otherwise the piece would take another slot's durability.
     */
    public static final DeferredItem<ArmorItem> ELECTRICIAN_JACKET = ITEMS.register("electrician_jacket",
            () -> new ArmorItem(ModArmorMaterials.ELECTRICIAN, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(5))));
    public static final DeferredItem<ArmorItem> ELECTRICIAN_TROUSERS = ITEMS.register("electrician_trousers",
            () -> new ArmorItem(ModArmorMaterials.ELECTRICIAN, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(5))));
    public static final DeferredItem<ArmorItem> ELECTRICIAN_BOOTS = ITEMS.register("electrician_boots",
            () -> new ArmorItem(ModArmorMaterials.ELECTRICIAN, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(5))));

    /**
     * The scientist set repeats the electrician pattern with ModArmorMaterials.SCIENTIST, so its
     * durability values are also 55, 80, 75 and 65.
     */
    public static final DeferredItem<ArmorItem> SCIENTIST_GOGGLES = ITEMS.register("scientist_goggles",
            () -> new ArmorItem(ModArmorMaterials.SCIENTIST, ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(5))));
    public static final DeferredItem<ArmorItem> SCIENTIST_COAT = ITEMS.register("scientist_coat",
            () -> new ArmorItem(ModArmorMaterials.SCIENTIST, ArmorItem.Type.CHESTPLATE, new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(5))));
    public static final DeferredItem<ArmorItem> SCIENTIST_TROUSERS = ITEMS.register("scientist_trousers",
            () -> new ArmorItem(ModArmorMaterials.SCIENTIST, ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(5))));
    public static final DeferredItem<ArmorItem> SCIENTIST_BOOTS = ITEMS.register("scientist_boots",
            () -> new ArmorItem(ModArmorMaterials.SCIENTIST, ArmorItem.Type.BOOTS, new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(5))));

    /**
     * Ferrite core and magnetic head are plain default items, while the three items after them set
     * a rarity.
     */
    public static final DeferredItem<Item> FERRITE_CORE = ITEMS.registerSimpleItem("ferrite_core");
    public static final DeferredItem<Item> MAGNETIC_HEAD = ITEMS.registerSimpleItem("magnetic_head");
    /**
     * Rarity changes the colour of the item name in tooltips: uncommon here, rare for the
     * resonator and epic for the synthesis core.
     */
    public static final DeferredItem<Item> FOCUSING_LENS = ITEMS.registerSimpleItem("focusing_lens",
            new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final DeferredItem<Item> MATRIX_RESONATOR = ITEMS.registerSimpleItem("matrix_resonator",
            new Item.Properties().rarity(Rarity.RARE));
    /**
     * The synthesis core is the only rarity-marked item here with a reduced stack, capped at 16.
     */
    public static final DeferredItem<Item> SYNTHESIS_CORE = ITEMS.registerSimpleItem("synthesis_core",
            new Item.Properties().rarity(Rarity.EPIC).stacksTo(16));

    /** Sequenced-assembly intermediates. */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_MAGNETIC_HEAD = ITEMS.registerItem(
            "incomplete_magnetic_head", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    /**
     * Each intermediate is Create's SequencedAssemblyItem limited to one per stack, and each is
     * named after the finished item or block it precedes.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_FOCUSING_LENS = ITEMS.registerItem(
            "incomplete_focusing_lens", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_SYNTHESIS_CORE = ITEMS.registerItem(
            "incomplete_synthesis_core", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * The crusher parts intermediates line up with the CRUSHER_MECHANICAL_PARTS and
     * CRUSHER_ELECTRICAL_PARTS block items above.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_CRUSHER_MECHANICAL_PARTS = ITEMS.registerItem(
            "incomplete_crusher_mechanical_parts", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_CRUSHER_ELECTRICAL_PARTS = ITEMS.registerItem(
            "incomplete_crusher_electrical_parts", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * This intermediate pairs with URM2_CENTRIFUGE.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_URM2_CENTRIFUGE = ITEMS.registerItem(
            "incomplete_urm2_centrifuge", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * The tape drive, memory and processor intermediates pair with the VM-3 block items of the
     * same names.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_VM3_TAPE_DRIVE = ITEMS.registerItem(
            "incomplete_vm3_tape_drive", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_VM3_MEMORY = ITEMS.registerItem(
            "incomplete_vm3_memory", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_VM3_PROCESSOR = ITEMS.registerItem(
            "incomplete_vm3_processor", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * These intermediates pair with the BM-12 biochamber, growth and hatch block items.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_BM12_BIOCHAMBER = ITEMS.registerItem(
            "incomplete_bm12_biochamber", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_BM12_GROWTH = ITEMS.registerItem(
            "incomplete_bm12_growth", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_BM12_HATCH = ITEMS.registerItem(
            "incomplete_bm12_hatch", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * This intermediate pairs with DRILL_ATTACHMENT, which is itself limited to one per stack.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_DRILL_ATTACHMENT = ITEMS.registerItem(
            "incomplete_drill_attachment", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * These intermediates pair with the MRS-4 tank, stage, synth and emitter block items.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_MRS4_TANK = ITEMS.registerItem(
            "incomplete_mrs4_tank", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_MRS4_STAGE = ITEMS.registerItem(
            "incomplete_mrs4_stage", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_MRS4_SYNTH = ITEMS.registerItem(
            "incomplete_mrs4_synth", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_MRS4_EMITTER = ITEMS.registerItem(
            "incomplete_mrs4_emitter", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * This intermediate pairs with PRM3_ARM. It stays at one per stack even though the finished
     * arm stacks to 2.
     */
    public static final DeferredItem<SequencedAssemblyItem> INCOMPLETE_PRM3_ARM = ITEMS.registerItem(
            "incomplete_prm3_arm", SequencedAssemblyItem::new, new Item.Properties().stacksTo(1));

    /**
     * The private constructor keeps this class a static holder of registrations that is never
     * instantiated.
     */
    private ModItems() {
    }
}

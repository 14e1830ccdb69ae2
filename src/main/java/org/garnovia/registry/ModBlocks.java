/*
 * Registers all of the mod's blocks under the "matrix" namespace through one deferred register, so
 * each block object is built by its supplier only when the block registry is populated, and each
 * field is only a handle until then. Two property factories shape everything: component() for the
 * loose metal building blocks, and machine() for the non-occluding, piston-proof blocks of
 * assembled machines. All the machines' component blocks share the CrusherComponentBlock class and
 * differ only in id and light level. The crusher, URM-2, VM-3, MRS-4, BM-12 and mech rack each get
 * a main or controller block, a part block and a power-port block, all built from
 * machine().noLootTable().
 */
package org.garnovia.registry;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.garnovia.content.blueprint.EngineerTableBlock;
import org.garnovia.content.bm12.Bm12ControllerBlock;
import org.garnovia.content.bm12.Bm12PartBlock;
import org.garnovia.content.bm12.Bm12PowerPortBlock;
import org.garnovia.content.crusher.CrusherBlock;
import org.garnovia.content.crusher.CrusherComponentBlock;
import org.garnovia.content.crusher.CrusherPartBlock;
import org.garnovia.content.crusher.CrusherPowerPortBlock;
import org.garnovia.content.mrs4.Mrs4ControllerBlock;
import org.garnovia.content.mrs4.Mrs4PartBlock;
import org.garnovia.content.mrs4.Mrs4PowerPortBlock;
import org.garnovia.content.rack.MechRackBlock;
import org.garnovia.content.rack.MechRackGangwayBlock;
import org.garnovia.content.rack.MechRackPartBlock;
import org.garnovia.content.rack.MechRackPowerPortBlock;
import org.garnovia.content.research.ResearchTableBlock;
import org.garnovia.content.urm2.Urm2ControllerBlock;
import org.garnovia.content.urm2.Urm2PartBlock;
import org.garnovia.content.urm2.Urm2PowerPortBlock;
import org.garnovia.content.vm3.Vm3ControllerBlock;
import org.garnovia.content.vm3.Vm3PartBlock;
import org.garnovia.content.vm3.Vm3PowerPortBlock;

/** Block registry: structure-component blocks, the assembled machine blocks with their part
 *  and power-port blocks, and the standalone tables. */
public final class ModBlocks {
    /**
     * Every field below registers into this one register, and "matrix" is the namespace of each
     * id, so "crusher_core" becomes matrix:crusher_core. Calling get() on any holder before the
     * register has run its registration fails, so no block may be read during class loading.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("matrix");

    /**
     * The class only holds static registrations and is never instantiated.
     */
    private ModBlocks() { }

    /** Common component-block properties: a metal block that needs the correct tool to drop. */
    private static BlockBehaviour.Properties component() {
        // Each call builds a fresh Properties object, so extras chained onto one result, such as
        // lightLevel or noOcclusion, never leak into another block. Hardness 3.5 sets mining time
        // and 6.0 is blast resistance, and with requiresCorrectToolForDrops, mining without a
        // suitable tool yields no drops.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.5F, 6.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops();
    }

    /** Like {@link #component} but non-occluding, never suffocating or view-blocking, and
     *  not movable by pistons. */
    private static BlockBehaviour.Properties machine() {
        // Uses the same hardness, resistance and sound as component(). noOcclusion keeps
        // neighbouring faces from being culled against the block. The two always-false predicates
        // stop anyone standing inside the structure from taking suffocation damage or having their
        // view blacked out. PushReaction.BLOCK makes pistons unable to move any of these blocks,
        // so a piston can't shift one block out of an assembled machine.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(3.5F, 6.0F)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops()
                .noOcclusion()
                .isSuffocating((state, level, pos) -> false)
                .isViewBlocking((state, level, pos) -> false)
                .pushReaction(PushReaction.BLOCK);
    }

    /**
     * The casing, mechanical parts and core take component() unchanged, so only their ids tell
     * them apart.
     */
    public static final DeferredBlock<CrusherComponentBlock> CRUSHER_CASING =
            BLOCKS.register("crusher_casing", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> CRUSHER_MECHANICAL_PARTS =
            BLOCKS.register("crusher_mechanical_parts", () -> new CrusherComponentBlock(component()));
    /**
     * The light function ignores the state, so every state of this block emits light level 4 on
     * the game's 0–15 scale.
     */
    public static final DeferredBlock<CrusherComponentBlock> CRUSHER_ELECTRICAL_PARTS =
            BLOCKS.register("crusher_electrical_parts",
                    () -> new CrusherComponentBlock(component().lightLevel(state -> 4)));
    /**
     * ModCreativeTabs uses ModItems.CRUSHER_CORE, listed in the crusher section, as the tab icon.
     */
    public static final DeferredBlock<CrusherComponentBlock> CRUSHER_CORE =
            BLOCKS.register("crusher_core", () -> new CrusherComponentBlock(component()));

    /** The assembled machine block. None of the machine's blocks has a loot table, so breaking
     *  one never drops an item. */
    public static final DeferredBlock<CrusherBlock> CRUSHER = BLOCKS.register(
            "crusher", () -> new CrusherBlock(machine().noLootTable()));

    /**
     * Part block of the assembled crusher. Like the main block it takes machine() with no loot
     * table, so it drops nothing when broken and can't be pushed by a piston.
     */
    public static final DeferredBlock<CrusherPartBlock> CRUSHER_PART = BLOCKS.register(
            "crusher_part", () -> new CrusherPartBlock(machine().noLootTable()));

    /**
     * Power-port variant, built with the same properties as the crusher and its part.
     */
    public static final DeferredBlock<CrusherPowerPortBlock> CRUSHER_POWER_PORT = BLOCKS.register(
            "crusher_power_port", () -> new CrusherPowerPortBlock(machine().noLootTable()));

    /**
     * URM-2 components reuse CrusherComponentBlock, so they behave like crusher components apart
     * from their ids.
     */
    public static final DeferredBlock<CrusherComponentBlock> URM2_FOUNDATION =
            BLOCKS.register("urm2_foundation", () -> new CrusherComponentBlock(component()));

    public static final DeferredBlock<CrusherComponentBlock> URM2_CENTRIFUGE =
            BLOCKS.register("urm2_centrifuge", () -> new CrusherComponentBlock(component()));

    /**
     * URM-2 controller, with the same property set as the crusher's main block.
     */
    public static final DeferredBlock<Urm2ControllerBlock> URM2 = BLOCKS.register(
            "urm2", () -> new Urm2ControllerBlock(machine().noLootTable()));

    /**
     * dynamicShape() tells the game not to cache this block's shape per state, so shape queries on
     * it are recomputed each time. The URM-2, VM-3 and MRS-4 part blocks set it, while the
     * crusher, BM-12 and mech rack parts do not.
     */
    public static final DeferredBlock<Urm2PartBlock> URM2_PART = BLOCKS.register(
            "urm2_part", () -> new Urm2PartBlock(machine().noLootTable().dynamicShape()));

    /**
     * Power port of the URM-2, sharing its controller's properties.
     */
    public static final DeferredBlock<Urm2PowerPortBlock> URM2_POWER_PORT = BLOCKS.register(
            "urm2_power_port", () -> new Urm2PowerPortBlock(machine().noLootTable()));

    /** VM3 component blocks. */
    public static final DeferredBlock<CrusherComponentBlock> VM3_CASING =
            BLOCKS.register("vm3_casing", () -> new CrusherComponentBlock(component()));

    /** Emissive. */
    public static final DeferredBlock<CrusherComponentBlock> VM3_CONSOLE =
            BLOCKS.register("vm3_console",
                    () -> new CrusherComponentBlock(component().lightLevel(state -> 3)));

    /** Simple component block. */
    public static final DeferredBlock<CrusherComponentBlock> VM3_TAPE_DRIVE =
            BLOCKS.register("vm3_tape_drive", () -> new CrusherComponentBlock(component()));

    /** Simple component block. */
    public static final DeferredBlock<CrusherComponentBlock> VM3_MEMORY =
            BLOCKS.register("vm3_memory", () -> new CrusherComponentBlock(component()));

    /** Emissive. */
    public static final DeferredBlock<CrusherComponentBlock> VM3_PROCESSOR =
            BLOCKS.register("vm3_processor",
                    () -> new CrusherComponentBlock(component().lightLevel(state -> 3)));

    /**
     * VM-3 power component; unlike the console and processor, it gives off no light.
     */
    public static final DeferredBlock<CrusherComponentBlock> VM3_POWER =
            BLOCKS.register("vm3_power", () -> new CrusherComponentBlock(component()));

    /**
     * VM-3 power port, built with the same machine properties as its controller.
     */
    public static final DeferredBlock<Vm3PowerPortBlock> VM3_POWER_PORT = BLOCKS.register(
            "vm3_power_port", () -> new Vm3PowerPortBlock(machine().noLootTable()));

    /**
     * VM-3 controller block.
     */
    public static final DeferredBlock<Vm3ControllerBlock> VM3 = BLOCKS.register(
            "vm3", () -> new Vm3ControllerBlock(machine().noLootTable()));

    /**
     * Marked dynamicShape like URM2_PART, so its shape is not cached per state.
     */
    public static final DeferredBlock<Vm3PartBlock> VM3_PART = BLOCKS.register(
            "vm3_part", () -> new Vm3PartBlock(machine().noLootTable().dynamicShape()));

    /* ---- MRS-4 component blocks. ---- */

    public static final DeferredBlock<CrusherComponentBlock> MRS4_BED =
            BLOCKS.register("mrs4_bed", () -> new CrusherComponentBlock(component()));

    /**
     * The MRS-4 components without a light level (bed, panel, tank, pipework, stage, airlock and
     * power) all take component() unchanged.
     */
    public static final DeferredBlock<CrusherComponentBlock> MRS4_PANEL =
            BLOCKS.register("mrs4_panel", () -> new CrusherComponentBlock(component()));

    public static final DeferredBlock<CrusherComponentBlock> MRS4_TANK =
            BLOCKS.register("mrs4_tank", () -> new CrusherComponentBlock(component()));

    public static final DeferredBlock<CrusherComponentBlock> MRS4_PIPEWORK =
            BLOCKS.register("mrs4_pipework", () -> new CrusherComponentBlock(component()));

    /** Emissive. */
    public static final DeferredBlock<CrusherComponentBlock> MRS4_SYNTH =
            BLOCKS.register("mrs4_synth", () -> new CrusherComponentBlock(component().lightLevel(state -> 10)));

    public static final DeferredBlock<CrusherComponentBlock> MRS4_STAGE =
            BLOCKS.register("mrs4_stage", () -> new CrusherComponentBlock(component()));

    /** Emissive. */
    public static final DeferredBlock<CrusherComponentBlock> MRS4_EMITTER =
            BLOCKS.register("mrs4_emitter", () -> new CrusherComponentBlock(component().lightLevel(state -> 12)));

    /** Emissive. */
    public static final DeferredBlock<CrusherComponentBlock> MRS4_CONSOLE =
            BLOCKS.register("mrs4_console", () -> new CrusherComponentBlock(component().lightLevel(state -> 4)));

    public static final DeferredBlock<CrusherComponentBlock> MRS4_AIRLOCK =
            BLOCKS.register("mrs4_airlock", () -> new CrusherComponentBlock(component()));

    /**
     * MRS-4 power component; the MRS-4 power port right after it uses machine properties instead.
     */
    public static final DeferredBlock<CrusherComponentBlock> MRS4_POWER =
            BLOCKS.register("mrs4_power", () -> new CrusherComponentBlock(component()));

    /**
     * MRS-4 power port; its controller and part are registered further down, after the BM-12
     * blocks.
     */
    public static final DeferredBlock<Mrs4PowerPortBlock> MRS4_POWER_PORT = BLOCKS.register(
            "mrs4_power_port", () -> new Mrs4PowerPortBlock(machine().noLootTable()));

    /** Research Table — a component-style block made non-occluding. */
    public static final DeferredBlock<ResearchTableBlock> RESEARCH_TABLE = BLOCKS.register(
            "research_table", () -> new ResearchTableBlock(component().noOcclusion()));

    /**
     * BM-12 main block, distinct from the BM12_CONTROLLER component registered further below.
     */
    public static final DeferredBlock<Bm12ControllerBlock> BM12 = BLOCKS.register(
            "bm12", () -> new Bm12ControllerBlock(machine().noLootTable()));

    /**
     * Unlike the URM-2, VM-3 and MRS-4 parts, the BM-12 part is not marked dynamicShape.
     */
    public static final DeferredBlock<Bm12PartBlock> BM12_PART = BLOCKS.register(
            "bm12_part", () -> new Bm12PartBlock(machine().noLootTable()));

    /**
     * BM-12 power port.
     */
    public static final DeferredBlock<Bm12PowerPortBlock> BM12_POWER_PORT = BLOCKS.register(
            "bm12_power_port", () -> new Bm12PowerPortBlock(machine().noLootTable()));

    /* ---- BM-12 component blocks. ---- */
    public static final DeferredBlock<CrusherComponentBlock> BM12_CASING =
            BLOCKS.register("bm12_casing", () -> new CrusherComponentBlock(component()));
    /**
     * Every BM-12 component here uses CrusherComponentBlock with plain component() properties, and
     * none of them emits light.
     */
    public static final DeferredBlock<CrusherComponentBlock> BM12_BIOCHAMBER =
            BLOCKS.register("bm12_biochamber", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_GROWTH =
            BLOCKS.register("bm12_growth", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_PROCESSOR =
            BLOCKS.register("bm12_processor", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_CONVEYOR =
            BLOCKS.register("bm12_conveyor", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_ENERGY =
            BLOCKS.register("bm12_energy", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_PIPE =
            BLOCKS.register("bm12_pipe", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_VENT =
            BLOCKS.register("bm12_vent", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_HATCH =
            BLOCKS.register("bm12_hatch", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> BM12_DECOR =
            BLOCKS.register("bm12_decor", () -> new CrusherComponentBlock(component()));
    /**
     * Despite its id, this is a component block; the assembled BM-12 is the BM12 block registered
     * above.
     */
    public static final DeferredBlock<CrusherComponentBlock> BM12_CONTROLLER =
            BLOCKS.register("bm12_controller", () -> new CrusherComponentBlock(component()));

    /**
     * MRS-4 main block, with the same loot-less machine() properties as the other controllers.
     */
    public static final DeferredBlock<Mrs4ControllerBlock> MRS4 = BLOCKS.register(
            "mrs4", () -> new Mrs4ControllerBlock(machine().noLootTable()));

    /**
     * MRS-4 part, also marked dynamicShape.
     */
    public static final DeferredBlock<Mrs4PartBlock> MRS4_PART = BLOCKS.register(
            "mrs4_part", () -> new Mrs4PartBlock(machine().noLootTable().dynamicShape()));

    /* ---- Mech rack component blocks. ---- */
    public static final DeferredBlock<CrusherComponentBlock> MECH_RACK_BASE =
            BLOCKS.register("mech_rack_base", () -> new CrusherComponentBlock(component()));
    /**
     * Every mech rack component except the controller uses component() unchanged.
     */
    public static final DeferredBlock<CrusherComponentBlock> MECH_RACK_FRAME =
            BLOCKS.register("mech_rack_frame", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> MECH_RACK_CATWALK =
            BLOCKS.register("mech_rack_catwalk", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> MECH_RACK_ARM =
            BLOCKS.register("mech_rack_arm", () -> new CrusherComponentBlock(component()));
    public static final DeferredBlock<CrusherComponentBlock> MECH_RACK_POWER =
            BLOCKS.register("mech_rack_power", () -> new CrusherComponentBlock(component()));
    /**
     * The only mech rack component that emits light, at level 3 in every state.
     */
    public static final DeferredBlock<CrusherComponentBlock> MECH_RACK_CONTROLLER =
            BLOCKS.register("mech_rack_controller",
                    () -> new CrusherComponentBlock(component().lightLevel(state -> 3)));

    /** The assembled mech rack. */
    public static final DeferredBlock<MechRackBlock> MECH_RACK =
            BLOCKS.register("mech_rack", () -> new MechRackBlock(machine().noLootTable()));

    /**
     * Part block of the mech rack, not marked dynamicShape.
     */
    public static final DeferredBlock<MechRackPartBlock> MECH_RACK_PART = BLOCKS.register(
            "mech_rack_part", () -> new MechRackPartBlock(machine().noLootTable()));

    /**
     * Mech rack power port.
     */
    public static final DeferredBlock<MechRackPowerPortBlock> MECH_RACK_POWER_PORT = BLOCKS.register(
            "mech_rack_power_port", () -> new MechRackPowerPortBlock(machine().noLootTable()));

    /** Rack walkway block: unbreakable by hand (hardness -1) and highly blast resistant. */
    public static final DeferredBlock<MechRackGangwayBlock> MECH_RACK_GANGWAY = BLOCKS.register(
            "mech_rack_gangway", () -> new MechRackGangwayBlock(
                    machine().noLootTable().strength(-1.0F, 3_600_000.0F)));

    /** The Engineer Table; only the tile with PART 0 gives off light. */
    public static final DeferredBlock<EngineerTableBlock> ENGINEER_TABLE = BLOCKS.register(
            "engineer_table", () -> new EngineerTableBlock(component().noOcclusion()
                    .lightLevel(state -> state.getValue(EngineerTableBlock.PART) == 0 ? 6 : 0)));
}

/*
 * Registers every block-entity type in the "matrix" namespace, each valid on exactly one block.
 * The suppliers call ModBlocks holders only when they run at registration, which happens after
 * blocks are registered. Two factory forms appear. Method references serve entities whose
 * constructors take only position and state. Lambdas serve the power ports, whose constructors
 * also take the type and receive it from their own holder.
 */
package org.garnovia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.garnovia.content.blueprint.EngineerTableBlockEntity;
import org.garnovia.content.bm12.Bm12ControllerBlockEntity;
import org.garnovia.content.bm12.Bm12PortBlockEntity;
import org.garnovia.content.bm12.Bm12PowerPortBlockEntity;
import org.garnovia.content.crusher.CrusherBlockEntity;
import org.garnovia.content.crusher.CrusherPowerPortBlockEntity;
import org.garnovia.content.mrs4.Mrs4ControllerBlockEntity;
import org.garnovia.content.mrs4.Mrs4PortBlockEntity;
import org.garnovia.content.mrs4.Mrs4PowerPortBlockEntity;
import org.garnovia.content.rack.MechRackBlockEntity;
import org.garnovia.content.rack.MechRackPowerPortBlockEntity;
import org.garnovia.content.research.ResearchTableBlockEntity;
import org.garnovia.content.urm2.Urm2ControllerBlockEntity;
import org.garnovia.content.urm2.Urm2OutletBlockEntity;
import org.garnovia.content.urm2.Urm2PowerPortBlockEntity;
import org.garnovia.content.vm3.Vm3ControllerBlockEntity;
import org.garnovia.content.vm3.Vm3PowerPortBlockEntity;

/** All block-entity types. */
public final class ModBlockEntities {
    /**
     * Nothing in this register exists until it is attached to the mod event bus; calling get() on
     * one of its holders before registration throws.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "matrix");

    /**
     * build(null) supplies no data-fixer type, the usual choice for mod block entities.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrusherBlockEntity>> CRUSHER =
            BLOCK_ENTITIES.register("crusher", () -> BlockEntityType.Builder
                    .of(CrusherBlockEntity::new, ModBlocks.CRUSHER.get())
                    .build(null));

    /**
     * The lambda names CRUSHER_POWER_PORT through the class because a simple-name self-reference
     * inside its own initializer would not compile. The read happens only when an entity is
     * created, by which point the holder is bound.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CrusherPowerPortBlockEntity>> CRUSHER_POWER_PORT =
            BLOCK_ENTITIES.register("crusher_power_port", () -> BlockEntityType.Builder
                    .of((pos, state) -> new CrusherPowerPortBlockEntity(ModBlockEntities.CRUSHER_POWER_PORT.get(), pos, state),
                            ModBlocks.CRUSHER_POWER_PORT.get())
                    .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Urm2ControllerBlockEntity>> URM2 =
            BLOCK_ENTITIES.register("urm2", () -> BlockEntityType.Builder
                    .of(Urm2ControllerBlockEntity::new, ModBlocks.URM2.get())
                    .build(null));

    /**
     * Same self-referencing factory as CRUSHER_POWER_PORT, since the URM2 power-port constructor
     * takes its type explicitly.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Urm2PowerPortBlockEntity>> URM2_POWER_PORT =
            BLOCK_ENTITIES.register("urm2_power_port", () -> BlockEntityType.Builder
                    .of((pos, state) -> new Urm2PowerPortBlockEntity(ModBlockEntities.URM2_POWER_PORT.get(), pos, state),
                            ModBlocks.URM2_POWER_PORT.get())
                    .build(null));

    /**
     * Valid only on URM2_PART, so the outlet entity sits in one of the machine's part cells rather
     * than on a block of its own.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Urm2OutletBlockEntity>> URM2_OUTLET =
            BLOCK_ENTITIES.register("urm2_outlet", () -> BlockEntityType.Builder
                    .of(Urm2OutletBlockEntity::new, ModBlocks.URM2_PART.get())
                    .build(null));

    /**
     * Vm3Structure.disassemble expects a Vm3ControllerBlockEntity at the controller position, and
     * this type supplies it for the VM3 block that assemble places there.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Vm3ControllerBlockEntity>> VM3 =
            BLOCK_ENTITIES.register("vm3", () -> BlockEntityType.Builder
                    .of(Vm3ControllerBlockEntity::new, ModBlocks.VM3.get())
                    .build(null));

    /**
     * BM12 controller entity, bound to the BM12 block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Bm12ControllerBlockEntity>> BM12 =
            BLOCK_ENTITIES.register("bm12", () -> BlockEntityType.Builder
                    .of(Bm12ControllerBlockEntity::new, ModBlocks.BM12.get())
                    .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ResearchTableBlockEntity>> RESEARCH_TABLE =
            BLOCK_ENTITIES.register("research_table", () -> BlockEntityType.Builder
                    .of(ResearchTableBlockEntity::new, ModBlocks.RESEARCH_TABLE.get())
                    .build(null));

    /**
     * As with URM2_OUTLET, the BM12 port lives on the shared BM12_PART block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Bm12PortBlockEntity>> BM12_PORT =
            BLOCK_ENTITIES.register("bm12_port", () -> BlockEntityType.Builder
                    .of(Bm12PortBlockEntity::new, ModBlocks.BM12_PART.get())
                    .build(null));

    /**
     * Self-referencing factory, as for the other power ports.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Bm12PowerPortBlockEntity>> BM12_POWER_PORT =
            BLOCK_ENTITIES.register("bm12_power_port", () -> BlockEntityType.Builder
                    .of((pos, state) -> new Bm12PowerPortBlockEntity(ModBlockEntities.BM12_POWER_PORT.get(), pos, state),
                            ModBlocks.BM12_POWER_PORT.get())
                    .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Mrs4ControllerBlockEntity>> MRS4 =
            BLOCK_ENTITIES.register("mrs4", () -> BlockEntityType.Builder
                    .of(Mrs4ControllerBlockEntity::new, ModBlocks.MRS4.get())
                    .build(null));

    /**
     * MRS4 port entity, valid only on MRS4_PART.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Mrs4PortBlockEntity>> MRS4_PORT =
            BLOCK_ENTITIES.register("mrs4_port", () -> BlockEntityType.Builder
                    .of(Mrs4PortBlockEntity::new, ModBlocks.MRS4_PART.get())
                    .build(null));

    /**
     * Vm3PowerPortBlock.getBlockEntityType returns this holder's value, and the factory passes
     * that same value to the constructor, so the block and its entity agree on one type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Vm3PowerPortBlockEntity>> VM3_POWER_PORT =
            BLOCK_ENTITIES.register("vm3_power_port", () -> BlockEntityType.Builder
                    .of((pos, state) -> new Vm3PowerPortBlockEntity(ModBlockEntities.VM3_POWER_PORT.get(), pos, state),
                            ModBlocks.VM3_POWER_PORT.get())
                    .build(null));

    /**
     * MRS4 power port, using the same explicit-type factory.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Mrs4PowerPortBlockEntity>> MRS4_POWER_PORT =
            BLOCK_ENTITIES.register("mrs4_power_port", () -> BlockEntityType.Builder
                    .of((pos, state) -> new Mrs4PowerPortBlockEntity(ModBlockEntities.MRS4_POWER_PORT.get(), pos, state),
                            ModBlocks.MRS4_POWER_PORT.get())
                    .build(null));

    /**
     * Rack entity, created through a plain constructor reference.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MechRackBlockEntity>> MECH_RACK =
            BLOCK_ENTITIES.register("mech_rack", () -> BlockEntityType.Builder
                    .of(MechRackBlockEntity::new, ModBlocks.MECH_RACK.get())
                    .build(null));

    /**
     * The rack's power port also takes its type explicitly, read lazily from this holder.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MechRackPowerPortBlockEntity>> MECH_RACK_POWER_PORT =
            BLOCK_ENTITIES.register("mech_rack_power_port", () -> BlockEntityType.Builder
                    .of((pos, state) -> new MechRackPowerPortBlockEntity(ModBlockEntities.MECH_RACK_POWER_PORT.get(), pos, state),
                            ModBlocks.MECH_RACK_POWER_PORT.get())
                    .build(null));

    /**
     * Engineer table entity, bound to ENGINEER_TABLE.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EngineerTableBlockEntity>> ENGINEER_TABLE =
            BLOCK_ENTITIES.register("engineer_table", () -> BlockEntityType.Builder
                    .of(EngineerTableBlockEntity::new, ModBlocks.ENGINEER_TABLE.get())
                    .build(null));

    /**
     * A private constructor keeps this a holder of static registrations with no instances.
     */
    private ModBlockEntities() {
    }
}

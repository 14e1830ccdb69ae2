/*
 * Serves as the mod's entry point: the constructor wires registries, event listeners, client setup
 * and the config. It also maps item and fluid capabilities on the multiblock part blocks to the
 * handlers of their controller block entity. Each capability lambda finds its controller from the
 * queried block's position and state. It returns that controller's handler only at the cell, and
 * for some the side, meant for that port, and null everywhere else. This lets pipes and hoppers on
 * the right face reach the machine's inventory.
 */
package org.garnovia;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;

import org.garnovia.client.ClientSetup;
import org.garnovia.content.bm12.Bm12ControllerBlockEntity;
import org.garnovia.content.bm12.Bm12PartBlock;
import org.garnovia.content.crusher.CrusherBlock;
import org.garnovia.content.crusher.CrusherBlockEntity;
import org.garnovia.content.crusher.CrusherStructure;
import org.garnovia.content.matter.MatterValues;
import org.garnovia.content.matter.MatterValuesPayload;
import org.garnovia.content.mech.PilotProtection;
import org.garnovia.content.mrs4.Mrs4ControllerBlockEntity;
import org.garnovia.content.mrs4.Mrs4PartBlock;
import org.garnovia.content.research.GenomeDatabase;
import org.garnovia.content.urm2.Urm2ControllerBlockEntity;
import org.garnovia.content.urm2.Urm2Layout;
import org.garnovia.content.urm2.Urm2PartBlock;
import org.garnovia.registry.ModArmorMaterials;
import org.garnovia.registry.ModBlockEntities;
import org.garnovia.registry.ModBlocks;
import org.garnovia.registry.ModCreativeTabs;
import org.garnovia.registry.ModDataComponents;
import org.garnovia.registry.ModEntities;
import org.garnovia.registry.ModFluids;
import org.garnovia.registry.ModItems;
import org.garnovia.registry.ModMenus;
import org.garnovia.registry.ModSounds;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The annotation value must equal MODID, the id the loader uses to match this class to the mod.
 */
@Mod(matrix.MODID)
public class matrix {
    public static final String MODID = "matrix";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Every deferred register must be attached to the mod bus here, during construction. Their
     * entries are only created later, when the bus fires registration events.
     */
    public matrix(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(ModEntities::attributes);
        GenomeDatabase.ATTACHMENTS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModArmorMaterials.ARMOR_MATERIALS.register(modEventBus);
        ModDataComponents.COMPONENTS.register(modEventBus);
        ModCreativeTabs.TABS.register(modEventBus);

        ModFluids.FLUID_TYPES.register(modEventBus);
        ModFluids.FLUIDS.register(modEventBus);

        // Capability and payload registration are lifecycle events on the mod bus. Reload,
        // server-start and datapack-sync are game events, so they go to NeoForge.EVENT_BUS.
        modEventBus.addListener(matrix::registerCapabilities);
        modEventBus.addListener(MatterValuesPayload::register);
        NeoForge.EVENT_BUS.addListener(MatterValues::onAddReloadListeners);
        NeoForge.EVENT_BUS.addListener(MatterValues::onServerStarted);
        NeoForge.EVENT_BUS.addListener(MatterValues::onDatapackSync);
        PilotProtection.register(NeoForge.EVENT_BUS);

        // The check keeps client-only classes from being loaded on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init(modEventBus);
        }

        // A COMMON config is loaded on both client and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Each lambda is called per query and may return null, meaning the block at that position, for
     * that side, exposes no handler.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Crusher housing parts hand out the controller's handlers depending
        // on their position in the structure and the queried side.
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) ->
                        crusherItemHandler(level, pos, side), ModBlocks.CRUSHER_PART.get());
        // URM-2: scrap goes in from above at cell (6,1,0), matter comes out
        // at cell (0,1,2).
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // This returns non-null only for the part at cell (6,1,0), queried from above
                    // or without a side. The instanceof check also yields null when no URM-2
                    // controller sits at the computed position.
                    BlockEntity controller = urm2Controller(level, pos, state, 6, 1, 0);
                    return controller instanceof Urm2ControllerBlockEntity urm
                            && (side == null || side == Direction.UP)
                            ? urm.getScrapInput() : null;
                }, ModBlocks.URM2_PART.get());
        event.registerBlock(Capabilities.FluidHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // The matter port at (0,1,2) has no side check, so any face, or a null side,
                    // reaches the output tank.
                    BlockEntity controller = urm2Controller(level, pos, state, 0, 1, 2);
                    return controller instanceof Urm2ControllerBlockEntity urm
                            ? urm.getMatterOutput() : null;
                }, ModBlocks.URM2_PART.get());
        // MRS-4: matter goes in at the inlet cell, items come out at the
        // output cell.
        event.registerBlock(Capabilities.FluidHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // The inlet and output below use the same lookup with different cell
                    // constants, so each port only answers at its own cell.
                    BlockEntity controller = mrs4Controller(level, pos, state, Mrs4PartBlock.INLET);
                    return controller instanceof Mrs4ControllerBlockEntity mrs ? mrs.getInlet() : null;
                }, ModBlocks.MRS4_PART.get());
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    BlockEntity controller = mrs4Controller(level, pos, state, Mrs4PartBlock.OUTPUT);
                    return controller instanceof Mrs4ControllerBlockEntity mrs ? mrs.getOutput() : null;
                }, ModBlocks.MRS4_PART.get());
        // BM-12: items come out at the output cell.
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // The BM-12 exposes only its item output here.
                    BlockEntity controller = bm12Controller(level, pos, state, Bm12PartBlock.OUTPUT);
                    return controller instanceof Bm12ControllerBlockEntity bm ? bm.getOutput() : null;
                }, ModBlocks.BM12_PART.get());
        // The crusher controller itself only exposes its input, from above
        // or for unsided queries.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.CRUSHER.get(),
                (blockEntity, side) -> side != null && side != Direction.UP
                        ? null : blockEntity.getInputHandler());
    }

    /**
     * Returns null when the part is not the requested cell or controllerOf finds no controller
     * position. The caller's instanceof then filters out a missing or foreign block entity.
     */
    @Nullable
    private static BlockEntity bm12Controller(Level level, BlockPos pos, BlockState state, int cell) {
        if (state.getValue(Bm12PartBlock.CELL) != cell) return null;
        BlockPos controllerPos = Bm12PartBlock.controllerOf(
                level, pos, state.getValue(Bm12PartBlock.FACING), cell);
        return controllerPos == null ? null : level.getBlockEntity(controllerPos);
    }

    @Nullable
    private static BlockEntity mrs4Controller(Level level, BlockPos pos, BlockState state, int cell) {
        if (state.getValue(Mrs4PartBlock.CELL) != cell) return null;
        BlockPos controllerPos = Mrs4PartBlock.controllerOf(
                level, pos, state.getValue(Mrs4PartBlock.FACING), cell);
        return controllerPos == null ? null : level.getBlockEntity(controllerPos);
    }

    /**
     * Unlike the other two lookups, this one computes the controller position from position,
     * facing and cell alone, without reading the level. The callers' instanceof check is what
     * rejects a position without a URM-2 controller.
     */
    private static BlockEntity urm2Controller(Level level, BlockPos pos, BlockState state, int x, int y, int z) {
        if (state.getValue(Urm2PartBlock.CELL) != Urm2Layout.index(x, y, z)) return null;
        BlockPos controllerPos = Urm2Layout.controllerFor(
                pos, state.getValue(Urm2PartBlock.FACING), state.getValue(Urm2PartBlock.CELL));
        return level.getBlockEntity(controllerPos);
    }

    @Nullable
    private static IItemHandler crusherItemHandler(Level level, BlockPos pos, @Nullable Direction side) {
        // findController searches from the part for the crusher's controller block. It returns
        // null if none is found, which ends the query with null.
        BlockPos anchorPos = CrusherStructure.findController(level, pos);
        if (anchorPos == null || !(level.getBlockEntity(anchorPos) instanceof CrusherBlockEntity crusher)) {
            return null;
        }
        BlockState anchorState = level.getBlockState(anchorPos);
        // toLocal converts the world position into structure-local [x, y, z] relative to the
        // controller's facing. A null result means the position is not part of the structure.
        int[] cell = CrusherStructure.toLocal(anchorPos, anchorState.getValue(CrusherBlock.FACING), pos);
        if (cell == null) {
            return null;
        }
        // Cells at y = 1, z = 0 on either side also hand out the outputs
        // when queried from below.
        if (side == Direction.DOWN && cell[1] == 1 && cell[2] == 0) {
            // For example, the cell (2,1,0) queried from below yields the main output, whatever
            // role it has.
            if (cell[0] == 2) return crusher.getMainOutputHandler();
            if (cell[0] == 0) return crusher.getExtraOutputHandler();
        }
        // Output cells answer from any side. Every other cell answers only from above, and only on
        // the row directly above the controller.
        return switch (CrusherStructure.roleAt(cell[0], cell[1], cell[2])) {
            case OUTPUT_MAIN -> crusher.getMainOutputHandler();
            case OUTPUT_EXTRA -> crusher.getExtraOutputHandler();
            // Items in from the top, one block above the controller.
            default -> side == Direction.UP && pos.getY() == anchorPos.getY() + 1
                    ? crusher.getInputHandler() : null;
        };
    }
}

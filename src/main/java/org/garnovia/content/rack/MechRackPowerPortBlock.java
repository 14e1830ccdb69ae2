/*
 * Implements the rack's power cell as an invisible electric block from the power grid library. It
 * has a positive and a negative terminal laid out for NORTH and rotated with the block's facing.
 * Its block entity builds the coil circuit, while the block itself supplies the coil resistance,
 * the wire acceptance and the pick-block item. Breaking it follows the part block's rule: it
 * locates the controller using the fixed POWER cell index and tears the whole rack down.
 */
package org.garnovia.content.rack;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlockEntities;
import org.patryk3211.powergrid.electricity.base.HorizontalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * The power input cell of the mech rack: an invisible electric block whose
 * two terminals feed the coil in its block entity.
 */
public class MechRackPowerPortBlock extends HorizontalElectricBlock implements IBE<MechRackPowerPortBlockEntity> {
    // Terminal boxes for facing NORTH; other facings are rotated from these.
    private static final TerminalBoundingBox[] NORTH_TERMINALS = new TerminalBoundingBox[]{
        new TerminalBoundingBox(IDecoratedTerminal.POSITIVE,
            7.0D, 7.0D, 3.0D, 11.0D, 14.5D, 7.0D)
            .withOrigin(9.0D, 14.0D, 5.0D)
            .withColor(0xFF3B3B),
        new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE,
            7.0D, 7.0D, 10.0D, 11.0D, 14.5D, 14.0D)
            .withOrigin(9.0D, 14.0D, 12.0D)
            .withColor(0x3B80FF)
    };

    public MechRackPowerPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The block's base shape is the layout's NORTH shape for the power cell, or a full block
        // if the shapes file had no line for that cell.
        setTerminalCollection(horizontalNorthTerminals(this, NORTH_TERMINALS,
            MechRackLayout.shape(MechRackStructure.POWER, Direction.NORTH)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public boolean accepts(ItemStack wireStack) {
        // Any wire item may be connected to the terminals.
        return true;
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Wrenching does nothing here, and PASS leaves the interaction to other handlers.
        return InteractionResult.PASS;
    }

    // pick-block gives the power component item
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return MechRackStructure.componentStack(MechRackStructure.POWER);
    }

    // ---- teardown: any structure cell's remove takes the rack apart (see the part block) ----
    private static void breakRack(Level level, BlockPos pos, BlockState state, boolean drop) {
        // This block has no `CELL` property, so its cell is always the fixed POWER index.
        BlockPos controller = MechRackPartBlock.controllerOf(level, pos,
                state.getValue(HORIZONTAL_FACING), MechRackStructure.POWER);
        // The controller is looked up before the client check, but only the server goes on to tear
        // down.
        if (level.isClientSide || controller == null) return;
        MechRackStructure.disassemble(level, controller, state.getValue(HORIZONTAL_FACING), pos, drop);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative breaking tears down without a drop; the later `onRemove` then finds the rack
        // already disassembled.
        if (player.isCreative()) breakRack(level, pos, state, false);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.onRemove(state, level, pos, newState, moved);
        // Survival breaking or replacement by another block tears down and drops the port's
        // component.
        if (!state.is(newState.getBlock())) breakRack(level, pos, state, true);
    }

    @Override
    public float resistance() {
        // This is the same configured value the block entity uses for its coil.
        return MechRackPowerPortBlockEntity.coilResistance();
    }

    @Override
    public Class<MechRackPowerPortBlockEntity> getBlockEntityClass() {
        return MechRackPowerPortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends MechRackPowerPortBlockEntity> getBlockEntityType() {
        // The type comes from the registry, so it must be registered before the block entity is
        // created.
        return ModBlockEntities.MECH_RACK_POWER_PORT.get();
    }
}

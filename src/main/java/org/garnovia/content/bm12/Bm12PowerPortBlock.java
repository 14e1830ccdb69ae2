/*
 * The power-input cell of the multiblock, at layout cell (0,3,1), built as an electric block with
 * a positive and a negative terminal. Its outline is the layout shape of that cell, and its
 * resistance is read from config through the block entity. Breaking it disassembles the machine in
 * the same way as Bm12PartBlock, using the port's own facing.
 */
package org.garnovia.content.bm12;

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

public class Bm12PowerPortBlock extends HorizontalElectricBlock implements IBE<Bm12PowerPortBlockEntity> {
    /**
     * (3*5+1)*7+0 = 112.
     */
    static final int INDEX = Bm12Layout.index(Bm12Layout.POWER_X, Bm12Layout.POWER_Y, Bm12Layout.POWER_Z);
    /**
     * Terminal boxes and origins are in model pixels for a north-facing block and are passed with
     * the north shape of the power cell.
     */
    private static final TerminalBoundingBox[] NORTH_TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 11, 1, 0, 15, 10.5, 4.5).withOrigin(13, 10, 2).withColor(16726843),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 5, 1, 0, 9, 10.5, 4.5).withOrigin(7, 10, 2).withColor(3899647)
    };
    public Bm12PowerPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Reading Bm12Layout.shape here makes the layout class load its shape file first, so the
        // cell shape exists before the terminals are set up.
        setTerminalCollection(horizontalNorthTerminals(this, NORTH_TERMINALS, Bm12Layout.shape(INDEX, Direction.NORTH)));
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
        // Any wire item may connect.
        return true;
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // Returns PASS, so the wrench makes no change to this block.
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return Bm12Structure.componentStack(INDEX);
    }

    private static void breakMachine(Level level, BlockPos pos, BlockState state, boolean drop) {
        // Uses the port's own facing; controllerOf only returns a controller whose facing equals
        // it, so disassemble gets the same value the part blocks read from the controller.
        BlockPos controller = Bm12PartBlock.controllerOf(level, pos, state.getValue(HORIZONTAL_FACING), INDEX);
        if (!level.isClientSide && controller != null)
            Bm12Structure.disassemble(level, controller, state.getValue(HORIZONTAL_FACING), pos, drop);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative break without drops; other removals are handled in onRemove with drops.
        if (player.isCreative()) breakMachine(level, pos, state, false);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.onRemove(state, level, pos, newState, moved);
        // Only replacement by a different block counts as removal.
        if (!state.is(newState.getBlock())) breakMachine(level, pos, state, true);
    }

    @Override
    public float resistance() { return Bm12PowerPortBlockEntity.coilResistance(); }

    @Override public Class<Bm12PowerPortBlockEntity> getBlockEntityClass() {
        return Bm12PowerPortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends Bm12PowerPortBlockEntity> getBlockEntityType() {
        return ModBlockEntities.BM12_POWER_PORT.get();
    }
}

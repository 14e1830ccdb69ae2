/*
 * Defines the invisible walkway block the rack sets down while a mech is docked. Each block stores
 * its facing and a piece index from 0 to 7; placeGangway writes both, and the shape for that pair
 * comes from MechRackLayout.
 */
package org.garnovia.content.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible piece of the walkway the rack places while a mech is docked. It renders nothing; its shape for each
 * piece and facing comes from {@link MechRackLayout}.
 */
public class MechRackGangwayBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The range 0 to 7 must cover every index below MechRackLayout.gangwayPieces(), or placing a
     * piece fails.
     */
    public static final IntegerProperty PIECE = IntegerProperty.create("piece", 0, 7);

    public MechRackGangwayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults only; the rack always sets facing and piece itself when placing.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(PIECE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PIECE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The game also derives the collision shape from this shape, so the walkway can be stood
        // on even though nothing is drawn.
        return MechRackLayout.gangwayShape(state.getValue(PIECE), state.getValue(FACING));
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Sky light passes through so the walkway leaves no shadow.
        return true;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return ItemStack.EMPTY; // pick-block yields nothing for a walkway piece
    }
}

/*
 * Controller block of the assembled Crusher. It creates and ticks the CrusherBlockEntity, keeps
 * the horizontal facing, and lets light through. Pick-block, player breaks and removal are all
 * routed to CrusherStructure, which supplies the component item and takes the machine apart.
 */
package org.garnovia.content.crusher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.garnovia.registry.ModBlockEntities;
import org.jetbrains.annotations.Nullable;

/**
 * The assembled Crusher's controller at the centre of the structure. It carries the
 * {@link CrusherBlockEntity} and the facing the whole structure is oriented by.
 */
public class CrusherBlock extends Block implements EntityBlock {
    /**
     * Horizontal only; disassembly reads it to know how the structure is rotated around this
     * position.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CrusherBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH until a facing is set.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CrusherBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Only its own block entity type is ticked, which keeps the casts below valid.
        if (type != ModBlockEntities.CRUSHER.get()) return null;
        // Client and server each get their own tick method, chosen once for the level's side.
        return level.isClientSide
                ? (tickLevel, pos, tickState, blockEntity) -> ((CrusherBlockEntity) blockEntity).clientTick()
                : (tickLevel, pos, tickState, blockEntity) -> ((CrusherBlockEntity) blockEntity).serverTick();
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        // Skylight passes through and shade brightness is full, so the block neither stops sky
        // light nor darkens the faces next to it.
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    /** Pick-block returns the core component the controller was built from. */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return CrusherStructure.componentStackAt(level, pos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Called for every player on whichever side the break happens, before the block is
        // removed.
        CrusherStructure.onPartBrokenByPlayer(level, pos, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Tears the machine down before the block entity is removed, so its contents still drop. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState replaced, boolean moved) {
        // Skipped when the replacement is the same block, so a state change such as a new facing
        // leaves the machine assembled.
        if (!state.is(replaced.getBlock())) {
            CrusherStructure.disassemble(level, pos, state.getValue(FACING), pos, true);
        }
        super.onRemove(state, level, pos, replaced, moved);
    }
}

package org.garnovia.content.blueprint;

import com.mojang.serialization.MapCodec;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.content.urm2.Urm2Layout;
import org.garnovia.matrix;
import org.jetbrains.annotations.Nullable;

/**
 * A workstation two cells wide and two cells tall. The main (part 0) cell holds the block
 * entity; the other three are invisible {@code PART} holders that route right-click to it.
 */
public class EngineerTableBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final MapCodec<EngineerTableBlock> CODEC = simpleCodec(EngineerTableBlock::new);
    /** 0 = main, 1 = the cell beside it, 2 = above the main, 3 = above the cell beside it. */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, 3);

    /** Per-part collision/selection shapes keyed by facing, rotated from the unrotated cell shapes. */
    private static final List<Map<Direction, VoxelShape>> SHAPES = new ArrayList<>();

    static {
        // Fallback per-cell shapes; stage-0 cell lines of the shape resource replace them.
        VoxelShape[] base = { Shapes.block(), Shapes.block(),
                Shapes.box(1.0 / 16, 0, 10.0 / 16, 1, 13.5 / 16, 1),
                Shapes.box(0, 0, 10.0 / 16, 15.0 / 16, 13.5 / 16, 1) };
        // If the resource is missing or a line fails to parse, the error is logged and the
        // remaining lines are skipped. Shapes replaced before the error are kept; the rest stay at
        // the fallbacks.
        try (InputStream in = EngineerTableBlock.class.getResourceAsStream("/matrix/engineer_table_shapes.txt")) {
            if (in == null) throw new IllegalStateException("missing /matrix/engineer_table_shapes.txt");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                // A limit of 5 keeps the whole box list, spaces and all, as tok[4].
                String[] tok = line.trim().split(" ", 5);
                // Line format: "cell <part> <stage> <?> <box;box;...>"; only stage-0 cells define the shapes.
                if (!tok[0].equals("cell") || tok.length < 5 || !tok[2].equals("0")) continue;
                VoxelShape s = Shapes.empty();
                for (String b : tok[4].split(";")) {
                    String[] v = b.trim().split(" ");
                    // A box with fewer than six numbers is skipped, and numbers past the sixth are
                    // ignored.
                    if (v.length < 6) continue;
                    s = Shapes.or(s, Shapes.box(coordinate(v[0]), coordinate(v[1]), coordinate(v[2]),
                            coordinate(v[3]), coordinate(v[4]), coordinate(v[5])));
                }
                // A line with no usable box keeps that part's fallback. A part index outside 0..3
                // throws and ends reading.
                if (!s.isEmpty()) base[Integer.parseInt(tok[1])] = s.optimize();
            }
        } catch (Exception e) {
            matrix.LOGGER.error("Failed to read engineer table shapes", e);
        }
        // Every part is rotated for all four horizontal facings once at class load, so getShape is
        // only a lookup.
        for (VoxelShape shape : base) {
            Map<Direction, VoxelShape> rotated = new EnumMap<>(Direction.class);
            for (Direction d : Direction.Plane.HORIZONTAL) {
                rotated.put(d, Urm2Layout.rotate(shape, d));
            }
            SHAPES.add(rotated);
        }
    }

    /** Clamps a model coordinate in pixels to 0..16 and scales it to 0..1. */
    private static double coordinate(String s) {
        // Examples: "8" gives 0.5, "-2" gives 0, "20" gives 1.
        return Math.max(0, Math.min(16, Double.parseDouble(s))) / 16;
    }

    public EngineerTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    /** The main (part-0 / block-entity) cell, given any cell and its state. */
    public static BlockPos mainPos(BlockPos pos, BlockState state) {
        int part = state.getValue(PART);
        // Parts 2 and 3 sit one block above the main row.
        BlockPos base = (part >= 2) ? pos.below() : pos;
        // Parts 1 and 3 lie on the clockwise side of facing, so stepping counter-clockwise returns
        // to the main column. With facing NORTH, part 3 at (5,65,0) maps to (4,64,0).
        return (part % 2 == 1) ? base.relative(state.getValue(FACING).getCounterClockWise()) : base;
    }

    /**
     * The four cells in part order: the main, the cell on its clockwise side of {@code facing},
     * and the cells above those two.
     */
    public static BlockPos[] cells(BlockPos main, Direction facing) {
        // Must stay the inverse of mainPos: the second column is on facing's clockwise side.
        BlockPos mirror = main.relative(facing.getClockWise());
        return new BlockPos[] { main, mirror, main.above(), mirror.above() };
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked block becomes the main cell; the other three must be free and inside the world.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos[] cells = cells(context.getClickedPos(), facing);
        // Only cells 1..3 are checked here; cell 0 is the placement target itself.
        for (int i = 1; i < 4; i++) {
            if (!context.getLevel().getBlockState(cells[i]).canBeReplaced(context)
                    || !context.getLevel().getWorldBorder().isWithinBounds(cells[i])) return null;
        }
        // The world border check is horizontal only. Both top cells share cells[2]'s Y, so this
        // single check covers the top row.
        if (cells[2].getY() >= context.getLevel().getMaxBuildHeight()) return null;
        return defaultBlockState().setValue(FACING, facing).setValue(PART, 0);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server places the siblings. Each one gets the same facing and its own part
        // index.
        if (level.isClientSide) return;
        BlockPos[] cells = cells(pos, state.getValue(FACING));
        // Cells are placed in part order. Each placement notifies its neighbours with a state that
        // already has the expected part, so updateShape does not break the table while it is being
        // built.
        for (int i = 1; i < 4; i++) {
            level.setBlock(cells[i], state.setValue(PART, i), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level,
                                     BlockPos pos, BlockPos neighbourPos) {
        // Break this cell if any sibling cell goes away.
        BlockPos[] cells = cells(mainPos(pos, state), state.getValue(FACING));
        // Only reacts when the changed neighbour is one of the four cells and is no longer this
        // block with the expected part. Removing any cell therefore collapses the rest through
        // neighbour updates.
        for (int i = 0; i < 4; i++) {
            if (cells[i].equals(neighbourPos) && !(neighbour.is(this) && neighbour.getValue(PART) == i)) {
                return Blocks.AIR.defaultBlockState();
            }
        }
        return super.updateShape(state, dir, neighbour, level, pos, neighbourPos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos,
            BlockState state, Player player) {
        // Breaking a non-main cell destroys the main cell instead, which drops the item only
        // outside creative. The remaining cells then collapse through updateShape.
        if (!level.isClientSide && state.getValue(PART) != 0) {
            BlockPos main = mainPos(pos, state);
            if (level.getBlockState(main).is(this)) {
                level.destroyBlock(main, !player.isCreative(), player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Spill the container slots when the main cell is removed.
        if (!state.is(newState.getBlock()) && state.getValue(PART) == 0
                && level.getBlockEntity(pos) instanceof EngineerTableBlockEntity table) {
            table.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // PART values 0..3 line up with the insertion order of SHAPES.
        return SHAPES.get(state.getValue(PART)).get(state.getValue(FACING));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Only the main cell renders the model; the other parts are invisible hitbox holders.
        return state.getValue(PART) == 0 ? RenderShape.MODEL : RenderShape.INVISIBLE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        BlockPos main = mainPos(pos, state);
        // If the main cell is already gone, nothing opens, but the click still counts as handled.
        if (!level.isClientSide && level.getBlockEntity(main) instanceof EngineerTableBlockEntity table) {
            // One screen for every part: open against the main (part-0) block entity and send its position.
            player.openMenu(table, buf -> buf.writeBlockPos(main));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the main cell gets a block entity; the other parts have none.
        return state.getValue(PART) == 0 ? new EngineerTableBlockEntity(pos, state) : null;
    }
}

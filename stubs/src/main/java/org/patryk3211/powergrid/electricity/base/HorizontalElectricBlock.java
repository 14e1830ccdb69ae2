// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** An electric block that faces one of the four horizontal sides, with terminals wires attach to. */
public abstract class HorizontalElectricBlock extends Block implements IWrenchable {

    public static final DirectionProperty HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;

    private TerminalCollection terminals;

    public HorizontalElectricBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(HORIZONTAL_FACING, Direction.NORTH));
    }

    /** Terminals and outline given for a north-facing block, turned for the other sides. */
    public static TerminalCollection horizontalNorthTerminals(HorizontalElectricBlock block,
            TerminalBoundingBox[] northTerminals, VoxelShape northShape) {
        return new TerminalCollection(northTerminals, northShape);
    }

    public void setTerminalCollection(TerminalCollection terminals) {
        this.terminals = terminals;
    }

    /** Whether a wire of this kind may be attached. */
    public abstract boolean accepts(ItemStack wireStack);

    public abstract float resistance();

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HORIZONTAL_FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return terminals == null ? Shapes.block() : terminals.shape(state.getValue(HORIZONTAL_FACING));
    }
}

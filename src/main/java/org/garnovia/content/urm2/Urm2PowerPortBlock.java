/*
 * Electric block for the machine's power-port cell. It is invisible, accepts wires on two colored
 * terminals, and reports the configured coil resistance to the electric network. The IBE methods
 * tie it to its block entity, which builds the coil and feeds power to the controller. Breaking it
 * goes through the part block's controller lookup and teardown helpers, so the whole machine comes
 * apart.
 */
package org.garnovia.content.urm2;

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
 * The power port that fills grid cell (0,2,0): a two-terminal electric block whose power is passed on to the
 * machine's controller.
 */
public class Urm2PowerPortBlock extends HorizontalElectricBlock implements IBE<Urm2PowerPortBlockEntity> {

    /**
     * Grid index of the port cell. Assembly compares against it to place this block, and the block
     * entity and break handling pass it to the controller lookup, because this state has no cell
     * property.
     */
    static final int INDEX = Urm2Layout.index(Urm2Layout.PORT_X, Urm2Layout.PORT_Y, Urm2Layout.PORT_Z);

    /** Positive and negative terminals, defined for a north-facing port. */
    private static final TerminalBoundingBox[] NORTH_TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 3.5, 4, 5.5, 8.5, 13.5, 10.5)
                    .withOrigin(6, 13, 8).withColor(0xff3b3b),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 8.5, 4, 5.5, 13.5, 13.5, 10.5)
                    .withOrigin(11, 13, 8).withColor(0x3b80ff),
    };

    public Urm2PowerPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Terminal boxes and the collision shape are both given in their north-facing form, with
        // the shape taken from the layout for this cell.
        setTerminalCollection(horizontalNorthTerminals(this, NORTH_TERMINALS, Urm2Layout.shape(INDEX, Direction.NORTH)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /** Like the parts, the port never blocks sky light. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public boolean accepts(ItemStack wireStack) {
        // Any wire item may connect; no check is made on the stack.
        return true;
    }

    /** The wrench does nothing on the port. */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return Urm2Structure.componentStack(INDEX);
    }

    /** Break handling as in {@link Urm2PartBlock}. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (player.isCreative()) {
            // The cell is always the fixed port index, while a part block reads its cell from
            // state.
            BlockPos controller = Urm2PartBlock.controllerOf(level, pos, state.getValue(HORIZONTAL_FACING), INDEX);
            Urm2PartBlock.breakMachine(level, pos, controller, false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.onRemove(state, level, pos, newState, moved);
        // Changing state within the same block is skipped; only a real replacement tears the
        // machine down.
        if (!state.is(newState.getBlock())) {
            BlockPos controller = Urm2PartBlock.controllerOf(level, pos, state.getValue(HORIZONTAL_FACING), INDEX);
            // If the creative path already ran, disassembly sees the controller marked and
            // returns, so nothing drops twice.
            Urm2PartBlock.breakMachine(level, pos, controller, true);
        }
    }

    @Override
    public float resistance() {
        // Reads the same config value as the block entity, so block and entity report one
        // resistance.
        return Urm2PowerPortBlockEntity.coilResistance();
    }

    @Override
    public Class<Urm2PowerPortBlockEntity> getBlockEntityClass() {
        return Urm2PowerPortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends Urm2PowerPortBlockEntity> getBlockEntityType() {
        return ModBlockEntities.URM2_POWER_PORT.get();
    }
}

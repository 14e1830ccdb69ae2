/*
 * Turns the VM3's power-port cell into an invisible horizontal electric block with two wire
 * terminals, backed by Vm3PowerPortBlockEntity. Its facing and footprint cell locate the
 * controller through Vm3PartBlock.controllerOf. Removing the block hands that controller to
 * Vm3Structure.disassemble, which reverts the other cells to their component blocks. Pick-block
 * yields the component that belongs in this cell.
 */
package org.garnovia.content.vm3;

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
 * The VM3's power port. An invisible {@link HorizontalElectricBlock} with a coil between its two terminals; the power
 * drawn through the coil is passed on to the machine's controller. Breaking it disassembles the whole machine.
 */
public class Vm3PowerPortBlock extends HorizontalElectricBlock implements IBE<Vm3PowerPortBlockEntity> {

    /** Footprint cell of the power port. */
    static final int INDEX = Vm3Layout.index(Vm3Layout.PORT_X, Vm3Layout.PORT_Y, Vm3Layout.PORT_Z);

    /** North-facing terminal boxes: positive and negative terminal. */
    private static final TerminalBoundingBox[] NORTH_TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 1.5, 0, 1.5, 6.5, 9, 6.5)
                    .withOrigin(4, 8, 4)
                    .withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 1.5, 0, 6.5, 6.5, 9, 11.5)
                    .withOrigin(4, 8, 9)
                    .withColor(0x3B80FF),
    };

    /**
     * The terminal boxes are given in pixel units for a north facing and passed, with this cell's
     * north-facing footprint shape, to horizontalNorthTerminals, which builds the collection used
     * for every facing.
     */
    public Vm3PowerPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        setTerminalCollection(HorizontalElectricBlock.horizontalNorthTerminals(this, NORTH_TERMINALS,
                Vm3Layout.shape(INDEX, Direction.NORTH)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn for this block, and the next override lets skylight through, so the
        // cell neither shows nor shades.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    public boolean accepts(ItemStack wireStack) {
        return true;
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // PASS means this block takes no wrench action of its own.
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Vm3Structure.componentAt for cell INDEX is the block that matchCount required at this
        // spot before assembly replaced it with the port.
        return Vm3Structure.componentStack(INDEX);
    }

    private static void breakMachine(Level level, BlockPos pos, BlockState state, boolean drop) {
        BlockPos controller = Vm3PartBlock.controllerOf(level, pos, state.getValue(HORIZONTAL_FACING), INDEX);
        if (!level.isClientSide && controller != null)
            Vm3Structure.disassemble(level, controller, state.getValue(HORIZONTAL_FACING), pos, drop);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative mode the machine is taken apart here with drop false, so the broken cell
        // gives no item. The controller is then marked disassembled or already replaced, so the
        // onRemove call that follows returns early.
        if (player.isCreative())
            breakMachine(level, pos, state, false);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.onRemove(state, level, pos, newState, isMoving);
        // Only a change to a different block triggers disassembly, not a state change of the port
        // itself; drop true pops this cell's component item in place of the port.
        if (!state.is(newState.getBlock()))
            breakMachine(level, pos, state, true);
    }

    /**
     * Read from the config through the block entity, so the block and its entity report the same
     * coil value.
     */
    public float resistance() {
        return Vm3PowerPortBlockEntity.coilResistance();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<Vm3PowerPortBlockEntity> getBlockEntityClass() {
        return Vm3PowerPortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends Vm3PowerPortBlockEntity> getBlockEntityType() {
        return ModBlockEntities.VM3_POWER_PORT.get();
    }
}

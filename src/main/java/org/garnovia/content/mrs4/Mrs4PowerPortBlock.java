/*
 * Defines the electric terminal cell of the MRS4: an invisible horizontal electric block whose
 * collider comes from layout cell INDEX and which exposes two terminals. Any removal looks up the
 * controller of the same facing through Mrs4PartBlock.controllerOf and asks Mrs4Structure to
 * disassemble the whole machine. The electrical load is the coil that Mrs4PowerPortBlockEntity
 * builds between the two terminals.
 */
package org.garnovia.content.mrs4;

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
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlockEntities;
import org.patryk3211.powergrid.electricity.base.HorizontalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/**
 * Terminal electrico de la MRS4. Una pieza como las demás, pero con dos conectores
 * (positivo y negativo) por los que se alimenta la máquina.
 */
public class Mrs4PowerPortBlock extends HorizontalElectricBlock implements IBE<Mrs4PowerPortBlockEntity> {

    /** La celda que ocupa en el layout de Mrs4Layout. */
    static final int INDEX = Mrs4Layout.index(Mrs4Layout.POWER_X, Mrs4Layout.POWER_Y, Mrs4Layout.POWER_Z);

    /**
     * Both boxes are given for the north pose only, with the same y and z range; positive spans x
     * 9.5 to 14.5 and negative 1.5 to 6.5, so they sit side by side.
     */
    private static final TerminalBoundingBox[] NORTH_TERMINALS = new TerminalBoundingBox[] {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 9.5, 4, 7.5, 14.5, 14, 12.5)
                    .withOrigin(12, 13, 10)
                    .withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 1.5, 4, 7.5, 6.5, 14, 12.5)
                    .withOrigin(4, 13, 10)
                    .withColor(0x3B80FF)
    };

    public Mrs4PowerPortBlock(BlockBehaviour.Properties properties) {
        super(properties);

        // The shape is taken for NORTH so it matches the north-frame terminal boxes it is combined
        // with.
        VoxelShape mainShape = Mrs4Layout.shape(INDEX, Direction.NORTH);
        setTerminalCollection(horizontalNorthTerminals(this, NORTH_TERMINALS, mainShape));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    // Luz solar directa
    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /**
     * Every wire stack is accepted; no item is filtered here.
     */
    public boolean accepts(ItemStack wireStack) {
        return true;
    }

    // Sin wrench: es parte de un multibloque ensamblado.
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // PASS leaves the wrench click unhandled, so the cell cannot be turned or picked up on its
        // own.
        return InteractionResult.PASS;
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        // Pick-block yields the component item for this cell, not the port block.
        return Mrs4Structure.componentStack(INDEX);
    }

    // Igual que en Mrs4PartBlock
    private static void breakMachine(Level level, BlockPos pos, BlockState state, boolean dropBroken) {
        // controllerOf returns null unless a controller with this same facing stands at the
        // computed position, so a stray port does nothing.
        BlockPos controller = Mrs4PartBlock.controllerOf(
                level, pos, state.getValue(HORIZONTAL_FACING), INDEX);
        if (level.isClientSide() || controller == null) return;
        Mrs4Structure.disassemble(level, controller,
                state.getValue(HORIZONTAL_FACING), pos, dropBroken);
    }

    // Sin item en creativo
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Disassembling here with false marks the controller disassembled first, so the later
        // onRemove call returns early and no item drops.
        if (player.isCreative()) breakMachine(level, pos, state, false);
        return super.playerWillDestroy(level, pos, state, player);
    }
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.onRemove(state, level, pos, newState, moved);
        // Skipped when the block stays the same and only its state changes.
        if (!state.is(newState.getBlock())) breakMachine(level, pos, state, true);
    }

    // Resistencia de la carga, definible en el Config.
    @Override
    public float resistance() {
        // Read from Config on each call, the same value the block entity uses for its coil.
        return Mrs4PowerPortBlockEntity.coilResistance();
    }

    @Override
    public Class<Mrs4PowerPortBlockEntity> getBlockEntityClass() {
        return Mrs4PowerPortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends Mrs4PowerPortBlockEntity> getBlockEntityType() {
        return ModBlockEntities.MRS4_POWER_PORT.get();
    }
}

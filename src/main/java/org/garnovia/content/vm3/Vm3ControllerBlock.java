/*
 * Places the VM-3 controller block, which carries the facing, creates the Vm3ControllerBlockEntity
 * and ticks it on each side. It draws nothing itself and takes its shape from Vm3Layout for the
 * controller cell at its facing. Clicks go through openTerminal, which acts only when the hit
 * point lies on the console and passes otherwise; on the server it opens the block entity's menu
 * with the controller position written along. Breaking calls Vm3Structure.disassemble from
 * playerWillDestroy for creative players and from onRemove when the block becomes another one.
 */
package org.garnovia.content.vm3;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlockEntities;
import org.jetbrains.annotations.Nullable;

/** Der Controller der VM-3. Er trägt das Block-Entity, gibt allen Dienstblöcken die Ausrichtung
 *  vor und öffnet das Terminal, sobald ein Klick auf der Konsole landet. Gezeichnet wird die
 *  ganze Maschine vom Renderer seines Block-Entitys. */
public class Vm3ControllerBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Die Footprint-Zelle des Controllers. */
    private static final int CONTROLLER = Vm3Layout.index(Vm3Layout.CTRL_X, Vm3Layout.CTRL_Y, Vm3Layout.CTRL_Z);

    public Vm3ControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH only fills states nobody set; shape, terminal test and disassembly all read
        // FACING.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here for the constructor's setValue and every later getValue
        // to work.
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Vm3ControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the VM3 type gets a ticker, so the casts below always find a
        // Vm3ControllerBlockEntity.
        if (type != ModBlockEntities.VM3.get()) return null;
        return level.isClientSide
                ? (tickLevel, pos, tickState, blockEntity) -> ((Vm3ControllerBlockEntity) blockEntity).clientTick()
                : (tickLevel, pos, tickState, blockEntity) -> ((Vm3ControllerBlockEntity) blockEntity).serverTick();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block model entirely; the block shows only what its block entity
        // renderer draws.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline follows Vm3Layout's shape for the controller cell turned to the current
        // facing.
        return Vm3Layout.shape(CONTROLLER, state.getValue(FACING));
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        // A value of 1.0 keeps ambient occlusion from darkening faces next to this block.
        return 1.0f;
    }

    /** Die Konsole liegt zum größten Teil in der Controller-Zelle. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Passes its own position and facing as the controller's, so the console test runs against
        // this cell.
        return openTerminal(level, pos, state.getValue(FACING), player, hit);
    }

    /** Öffnet auf dem Server das Menü des Controllers, wenn der Treffer auf der Konsole liegt;
     *  sonst geht der Klick mit PASS weiter. */
    static InteractionResult openTerminal(Level level, BlockPos controller, Direction facing, Player player, BlockHitResult hit) {
        // The test uses the hit's world position, not the face; a click elsewhere returns PASS and
        // the game goes on to its other handling.
        if (!Vm3Layout.isConsole(controller, facing, hit.getLocation())) return InteractionResult.PASS;
        // Only the server opens the menu, writing the controller position into the menu's opening
        // data.
        if (!level.isClientSide && level.getBlockEntity(controller) instanceof Vm3ControllerBlockEntity console)
            player.openMenu(console, buf -> buf.writeBlockPos(controller));
        // A console hit counts as handled on both sides, even if the server finds no block entity
        // there.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return Vm3Structure.componentStack(CONTROLLER);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (player.isCreative() && !level.isClientSide) {
            // The same call as in onRemove but with the last flag false, made before the block is
            // removed.
            Vm3Structure.disassemble(level, pos, state.getValue(FACING), pos, false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /** Zerlegt die Maschine, solange das Block-Entity noch da ist und seinen Inhalt fallen lassen kann. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The block-type check skips disassembly when only this block's state changes, and the
        // client never runs it.
        if (!level.isClientSide && !state.is(newState.getBlock())) {
            Vm3Structure.disassemble(level, pos, state.getValue(FACING), pos, true);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}

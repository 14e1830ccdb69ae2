/*
 * Electric terminal block of the formed crusher. It builds on the power grid library's
 * HorizontalElectricBlock and gets its block entity through Create's IBE. Otherwise it shares the
 * invisible, structure-delegating behaviour of the crusher part block. Its two terminals are
 * declared for a north facing and turned to the actual facing by horizontalNorthTerminals. Its
 * resistance comes from the block entity class.
 */
package org.garnovia.content.crusher;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garnovia.registry.ModBlockEntities;
import org.patryk3211.powergrid.electricity.base.HorizontalElectricBlock;
import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

public class CrusherPowerPortBlock extends HorizontalElectricBlock implements IBE<CrusherPowerPortBlockEntity> {
    /**
     * Positive and negative terminals. Each box equals one of the two pillars in NORTH_SHAPE, and
     * each origin sits at that pillar's centre in x and z near its top: x 3 is midway between 0.5
     * and 5.5, and z 5.5 and 10.5 are the middles of 3 to 8 and 8 to 13.
     */
    private static final TerminalBoundingBox[] NORTH_TERMINALS = {
            new TerminalBoundingBox(IDecoratedTerminal.POSITIVE, 0.5, 4.0, 3.0, 5.5, 13.5, 8.0)
                    .withOrigin(3.0, 13.0, 5.5)
                    .withColor(0xFF3B3B),
            new TerminalBoundingBox(IDecoratedTerminal.NEGATIVE, 0.5, 4.0, 8.0, 5.5, 13.5, 13.0)
                    .withOrigin(3.0, 13.0, 10.5)
                    .withColor(0x3B80FF)
    };
    /**
     * In 1/16 block units: a body from x 5 to 16, and on the low-x side a thin base strip at y 3
     * to 4 under two terminal pillars that meet at z 8.
     */
    private static final VoxelShape NORTH_SHAPE = Shapes.or(box(5, 0, 0, 16, 16, 16),
            box(0.5, 3, 2, 5.5, 4, 14),
            box(0.5, 4, 3, 5.5, 13.5, 8),
            box(0.5, 4, 8, 5.5, 13.5, 13));

    public CrusherPowerPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Builds the rotated terminal set from the north terminals and the north shape.
        setTerminalCollection(horizontalNorthTerminals(this, NORTH_TERMINALS, NORTH_SHAPE));
    }

    @Override
    public boolean accepts(ItemStack stack) {
        return true;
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
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0f;
    }

    /**
     * Pick-block and both break paths go through CrusherStructure, the same as in the part block.
     */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return CrusherStructure.componentStackAt(level, pos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        CrusherStructure.onPartBrokenByPlayer(level, pos, player);
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replaced, boolean moved) {
        super.onRemove(state, level, pos, replaced, moved);
        CrusherStructure.onPartRemoved(level, pos, state, replaced);
    }

    /**
     * Returns PASS, so a wrench does nothing to the port itself.
     */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Resistance is taken from the block entity class's static coilResistance.
     */
    @Override
    public float resistance() {
        return CrusherPowerPortBlockEntity.coilResistance();
    }

    /**
     * IBE uses this class and the type below to find this block's entity.
     */
    @Override
    public Class<CrusherPowerPortBlockEntity> getBlockEntityClass() {
        return CrusherPowerPortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CrusherPowerPortBlockEntity> getBlockEntityType() {
        return ModBlockEntities.CRUSHER_POWER_PORT.get();
    }
}

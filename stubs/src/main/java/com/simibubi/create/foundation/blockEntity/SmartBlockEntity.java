// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity that Create ticks through {@link com.simibubi.create.foundation.block.IBE}. */
public abstract class SmartBlockEntity extends BlockEntity {

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The stand-in's own: runs once every game tick. */
    public void tick() {
    }
}

/*
 * Block entity with no state or behaviour of its own, created by Bm12PartBlock only for the output
 * cell, index 0.
 */
package org.garnovia.content.bm12;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlockEntities;

public class Bm12PortBlockEntity extends BlockEntity {
    public Bm12PortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BM12_PORT.get(), pos, state);
    }
}

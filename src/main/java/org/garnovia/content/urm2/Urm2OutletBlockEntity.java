/*
 * Block entity for the URM-2 outlet cell, registered under the outlet type with no state or
 * behaviour of its own.
 */
package org.garnovia.content.urm2;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlockEntities;

public class Urm2OutletBlockEntity extends BlockEntity {

    public Urm2OutletBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.URM2_OUTLET.get(), pos, state);
    }
}

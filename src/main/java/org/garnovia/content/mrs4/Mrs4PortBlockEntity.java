package org.garnovia.content.mrs4;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.garnovia.registry.ModBlockEntities;

/**
 * BE de los puertos de item de la MRS4.
 * Solo existe en las celdas de entrada y salida, vía newBlockEntity.
 */
public class Mrs4PortBlockEntity extends BlockEntity {

    public Mrs4PortBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from the registry. Instances exist only where newBlockEntity creates
        // them, at the INLET and OUTPUT cells.
        super(ModBlockEntities.MRS4_PORT.get(), pos, state);
    }

}

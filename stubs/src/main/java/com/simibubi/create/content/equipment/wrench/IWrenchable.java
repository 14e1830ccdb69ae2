// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/** A block that answers Create's wrench. */
public interface IWrenchable {

    InteractionResult onWrenched(BlockState state, UseOnContext context);
}

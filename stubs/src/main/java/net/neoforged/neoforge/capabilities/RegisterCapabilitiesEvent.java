// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus; the providers registered are kept by their capability. */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {

    /** The stand-in's own use: the host posts it after registration. */
    public RegisterCapabilitiesEvent() {
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider,
                                     Block... blocks) {
        if (blocks.length == 0) {
            throw new IllegalArgumentException("Must register at least one block");
        }
        for (Block block : blocks) {
            capability.addProvider(provider, block);
        }
    }

    /** For each block of the type: the provider, given the block entity when it has this type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
                                                                  BlockEntityType<BE> blockEntityType,
                                                                  ICapabilityProvider<? super BE, C, T> provider) {
        IBlockCapabilityProvider<T, C> adapted = (level, pos, state, blockEntity, context) ->
                blockEntity == null || blockEntity.getType() != blockEntityType
                        ? null : provider.getCapability((BE) blockEntity, context);
        for (Block block : blockEntityType.getValidBlocks()) {
            capability.addProvider(adapted, block);
        }
    }
}

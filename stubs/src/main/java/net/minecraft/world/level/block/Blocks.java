// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The game's own blocks that matrix names. */
public final class Blocks {

    public static final Block AIR = register("air",
            new AirBlock(BlockBehaviour.Properties.of().replaceable().noLootTable().air()));
    /** Water's block; the stand-in has no vanilla fluids, so it carries no fluid. */
    public static final Block WATER = register("water",
            new LiquidBlock(null, BlockBehaviour.Properties.of().replaceable().strength(100.0F, 100.0F).noLootTable()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}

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

    public static final Block COBBLESTONE = register("cobblestone", new Block(BlockBehaviour.Properties.of().strength(2.0F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of().strength(0.5F, 0.5F)));
    public static final Block SAND = register("sand", new Block(BlockBehaviour.Properties.of().strength(0.5F, 0.5F)));
    /**
     * A plain block with no axis property here, unlike vanilla's oak log, which is a rotated
     * pillar block.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of().strength(2.0F, 2.0F)));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F)));
    /**
     * A plain full block here, unlike vanilla's slab block with its half shapes and slab type
     * property.
     */
    public static final Block STONE_SLAB = register("stone_slab", new Block(BlockBehaviour.Properties.of().strength(2.0F, 6.0F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}

/*
 * Defines the liquid matter fluid in full: a FluidType with its physical properties, a source
 * fluid, a flowing fluid, the placed LiquidBlock and a bucket item. The fluid type and both fluids
 * go into the two registers declared here. The block is added to ModBlocks.BLOCKS and the bucket
 * to ModItems.ITEMS. The entries refer to each other through deferred holders, which resolve when
 * their suppliers run at registration rather than when the class loads.
 */
package org.garnovia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Source / flowing / block / bucket registration for the matrix fluids.
 */
public final class ModFluids {

    /**
     * Both registers use the "matrix" namespace, so the fluid type and fluids get ids such as
     * matrix:liquid_matter.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "matrix");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "matrix");

    /** Light emitted by the liquid-matter fluid and block. */
    public static final int LIGHT = 7;
    /** Purple ARGB tint for liquid matter. */
    public static final int TINT = 0xFFB052FF;

    /**
     * A density of 3000 and a viscosity of 6000 make it heavier and slower than the FluidType
     * defaults of 1000. Entities cannot swim in it but can drown. Filling and emptying a bucket
     * reuse the vanilla bucket sounds.
     */
    public static final DeferredHolder<FluidType, FluidType> LIQUID_MATTER_TYPE =
            FLUID_TYPES.register("liquid_matter", () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid_type.matrix.liquid_matter")
                    .lightLevel(LIGHT)
                    .density(3000)
                    .viscosity(6000)
                    .rarity(Rarity.RARE)
                    .canSwim(false)
                    .canDrown(true)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)));

    /**
     * The source and flowing variants each build their own Properties from properties(), so both
     * point at the same type, block and bucket.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> LIQUID_MATTER = FLUIDS.register(
            "liquid_matter", () -> new BaseFlowingFluid.Source(properties()));
    public static final DeferredHolder<Fluid, FlowingFluid> LIQUID_MATTER_FLOWING = FLUIDS.register(
            "flowing_liquid_matter", () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * Copies every water block property, then overrides the map colour and makes each block state
     * emit LIGHT (7) to match the fluid type. The source fluid is taken from its holder only when
     * this supplier runs.
     */
    public static final DeferredBlock<LiquidBlock> LIQUID_MATTER_BLOCK = ModBlocks.BLOCKS.register(
            "liquid_matter", () -> new LiquidBlock(LIQUID_MATTER.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)
                            .mapColor(MapColor.COLOR_PURPLE)
                            .lightLevel(state -> LIGHT)));

    /**
     * The bucket places and picks up LIQUID_MATTER and does not stack. When it is used as a
     * crafting ingredient, it leaves an empty vanilla bucket behind.
     */
    public static final DeferredItem<BucketItem> LIQUID_MATTER_BUCKET = ModItems.ITEMS.register(
            "liquid_matter_bucket",
            () -> new BucketItem(LIQUID_MATTER.get(), new Item.Properties()
                    .craftRemainder(Items.BUCKET).stacksTo(1)));

    /**
     * Both fluids share these settings: flow looks 2 blocks ahead for a downward path, loses 2
     * levels per block and updates every 30 ticks. From a source at level 8, neighbours get 6,
     * then 4, then 2, so on flat ground the flow reaches three blocks sideways, where water
     * reaches seven.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(LIQUID_MATTER_TYPE, LIQUID_MATTER, LIQUID_MATTER_FLOWING)
                .block(LIQUID_MATTER_BLOCK)
                .bucket(LIQUID_MATTER_BUCKET)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2)
                .tickRate(30);
    }

    private ModFluids() {}
}

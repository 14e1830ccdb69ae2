package org.garnovia.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.garnovia.content.blueprint.BlueprintData;

/**
 * Item data components. Each one is saved with the stack and synced to the client.
 */
public final class ModDataComponents {

    /**
     * This class is never instantiated; it only holds the registrations.
     */
    private ModDataComponents() {
    }

    /**
     * Every component id here is matrix:<name>, and the start test looks them up under that
     * namespace.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "matrix");

    /** Cell id of a creative-tab filler tile (section * 100 + cell). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> TAB_CELL =
            register("tab_cell", Codec.INT, ByteBufCodecs.VAR_INT);

    /** Entity type id of the species sampled into a DNA item. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> MOB_DNA =
            register("mob_dna", ResourceLocation.CODEC, ResourceLocation.STREAM_CODEC);

    /** The item recorded onto a magnetic tape. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> RECORDED_ITEM =
            register("recorded_item", ItemContainerContents.CODEC, ItemContainerContents.STREAM_CODEC);

    /** The machine and placement a blueprint carries. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlueprintData>> BLUEPRINT =
            register("blueprint", BlueprintData.CODEC, BlueprintData.STREAM_CODEC);

    /**
     * Each component gets both codecs, the saved form and the synced one, which have to encode the
     * same value.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(String name,
            Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // The type is built only when the deferred register fires, not when this method is called.
        return COMPONENTS.register(name, () -> DataComponentType.<T>builder()
                .persistent(codec)
                .networkSynchronized(streamCodec)
                .build());
    }
}

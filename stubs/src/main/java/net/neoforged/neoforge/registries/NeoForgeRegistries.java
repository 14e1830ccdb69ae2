// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge's own registries, added after the game's. */
public final class NeoForgeRegistries {

    public static final MappedRegistry<FluidType> FLUID_TYPES = BuiltInRegistries.create(key("fluid_type"));
    public static final MappedRegistry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.create(key("attachment_types"));

    private NeoForgeRegistries() {
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
    }

    /** The keys of NeoForge's registries; naming one makes the registries. */
    @SuppressWarnings("unchecked")
    public static final class Keys {

        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                (ResourceKey<Registry<FluidType>>) NeoForgeRegistries.FLUID_TYPES.key();
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                (ResourceKey<Registry<AttachmentType<?>>>) NeoForgeRegistries.ATTACHMENT_TYPES.key();

        private Keys() {
        }
    }
}

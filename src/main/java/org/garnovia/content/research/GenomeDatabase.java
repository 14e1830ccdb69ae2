package org.garnovia.content.research;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Persistent per-player genome knowledge. Each player holds a
 * species-to-mask map in which only the exactly matched bases of past
 * guesses are revealed; all other positions stay unknown. The data
 * attaches to the player entity and is copied on death.
 */
public final class GenomeDatabase {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "matrix");

    /** Species-id to genome-mask; survives death. */
    public static final Supplier<AttachmentType<Map<String, String>>> GENOMES = ATTACHMENTS.register(
            "genomes",
            () -> AttachmentType.builder((Supplier<Map<String, String>>) HashMap::new)
                    .serialize(Codec.unboundedMap(Codec.STRING, Codec.STRING).xmap(HashMap::new, map -> map))
                    .copyOnDeath()
                    .build());

    private GenomeDatabase() {
    }

    /** The stored mask for a species, or the all-unknown mask if none is stored or its length differs. */
    public static String mask(Player player, ResourceLocation species, int length) {
        String known = player.getData(GENOMES).get(species.toString());
        // A stored mask of a different length is ignored. With length 5, a stored "A?G?" yields
        // "?????".
        return known != null && known.length() == length ? known : Sequencing.unknownMask(length);
    }

    /** Store an updated mask for a species on the player. */
    public static void store(Player player, ResourceLocation species, String mask) {
        // Copies the map and sets the copy, so the attached map is replaced whole instead of
        // edited in place.
        Map<String, String> genomes = new HashMap<>(player.getData(GENOMES));
        genomes.put(species.toString(), mask);
        player.setData(GENOMES, genomes);
    }
}

// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/** A loaded mod, as the loader sees it; keeps the configs the mod registers. */
public class ModContainer {

    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    /** The stand-in's own use: the host makes one for each mod it constructs. */
    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        // Only listed; NeoForge's config tracker would also load the config file.
        configs.add(new ModConfig(type, configSpec, this));
    }
}

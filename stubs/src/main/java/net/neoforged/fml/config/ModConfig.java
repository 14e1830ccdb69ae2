// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

/** A config a mod registered: its type, spec and owner. */
public final class ModConfig {

    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP
    }
}

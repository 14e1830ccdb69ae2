// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.fml.config;

/** The shape of a config file. */
public interface IConfigSpec {
}

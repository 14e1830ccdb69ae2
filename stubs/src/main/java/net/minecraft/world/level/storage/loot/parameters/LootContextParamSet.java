// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashSet;
import java.util.Set;

/** The parameters a kind of loot roll needs, and those it may have. */
public class LootContextParamSet {

    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    /** The stand-in's own: a set from its required and optional parameters. */
    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        Set<LootContextParam<?>> all = new HashSet<>(required);
        all.addAll(optional);
        this.allowed = Set.copyOf(all);
    }

    /** The stand-in's own need (checking parameters). */
    public Set<LootContextParam<?>> getRequired() {
        return required;
    }

    /** The stand-in's own need (checking parameters). */
    public Set<LootContextParam<?>> getAllowed() {
        return allowed;
    }
}

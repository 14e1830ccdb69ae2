// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus while the client loads its models. */
public abstract class ModelEvent extends Event {

    protected ModelEvent() {
    }

    /** Mods name the standalone models to load besides those of blocks and items. */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {

        private final Set<ModelResourceLocation> models;

        /** The stand-in's own use: the host posts it and keeps the set it passes. */
        public RegisterAdditional(Set<ModelResourceLocation> models) {
            this.models = models;
        }

        public void register(ModelResourceLocation model) {
            models.add(model);
        }
    }
}

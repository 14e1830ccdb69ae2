// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Posted on the mod bus: the HUD layers, in drawing order; mods add theirs among the game's. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    private final List<ResourceLocation> names = new ArrayList<>();
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    /** The stand-in's own use: the host posts it, starting from the game's layers (which draw nothing). */
    public RegisterGuiLayersEvent() {
        for (ResourceLocation name : List.of(VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.HOTBAR,
                VanillaGuiLayers.VEHICLE_HEALTH)) {
            names.add(name);
            layers.put(name, (guiGraphics, deltaTracker) -> { });
        }
    }

    /** Adds the layer right above (after) the other one. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = names.indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No GUI layer " + other);
        }
        if (layers.containsKey(id)) {
            throw new IllegalStateException("GUI layer " + id + " is already registered");
        }
        names.add(index + 1, id);
        layers.put(id, layer);
    }

    /** The stand-in's own: the layers by name, in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() {
        Map<ResourceLocation, LayeredDraw.Layer> ordered = new LinkedHashMap<>();
        for (ResourceLocation name : names) {
            ordered.put(name, layers.get(name));
        }
        return ordered;
    }
}

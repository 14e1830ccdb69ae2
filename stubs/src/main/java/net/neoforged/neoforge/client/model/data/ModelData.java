// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.model.data;

/** Extra data a baked model draws with. */
public final class ModelData {

    /** No data. */
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}

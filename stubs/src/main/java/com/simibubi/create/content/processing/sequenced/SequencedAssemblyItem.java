// Stand-in for Create 6: only what matrix calls.
package com.simibubi.create.content.processing.sequenced;

import net.minecraft.world.item.Item;

/** The unfinished item carried between the steps of a sequenced assembly. */
public class SequencedAssemblyItem extends Item {

    public SequencedAssemblyItem(Properties properties) {
        super(properties);
    }
}

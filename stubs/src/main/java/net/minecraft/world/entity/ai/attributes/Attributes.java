// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {

    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(20.0D));

    private Attributes() {
    }
}

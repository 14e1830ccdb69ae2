// Stand-in for Power Grid: only what matrix calls.
package org.patryk3211.powergrid.electricity.base;

import net.minecraft.network.chat.Component;

/** A terminal shown with a name, an origin and a colour. */
public interface IDecoratedTerminal {

    Component POSITIVE = Component.translatable("powergrid.terminal.positive");
    Component NEGATIVE = Component.translatable("powergrid.terminal.negative");
}

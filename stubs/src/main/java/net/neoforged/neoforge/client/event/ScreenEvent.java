// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted on the game bus for the input handed to an open screen. */
public abstract class ScreenEvent extends Event {

    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /** A mouse button is pressed over the screen. */
    public abstract static class MouseButtonPressed extends ScreenEvent {

        /**
         * The position and button are dropped here, unlike NeoForge, whose event keeps them with
         * getters.
         */
        protected MouseButtonPressed(Screen screen, double mouseX, double mouseY, int button) {
            super(screen);
        }

        /** Before the screen gets the press; cancelled, it doesn't. */
        public static class Pre extends MouseButtonPressed implements ICancellableEvent {

            public Pre(Screen screen, double mouseX, double mouseY, int button) {
                super(screen, mouseX, mouseY, button);
            }
        }
    }

    /** A key is pressed while the screen is open. */
    public abstract static class KeyPressed extends ScreenEvent {

        private final int keyCode;

        protected KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) {
            super(screen);
            this.keyCode = keyCode;
        }

        public int getKeyCode() {
            return keyCode;
        }

        /** Before the screen gets the key; cancelled, it doesn't. */
        public static class Pre extends KeyPressed implements ICancellableEvent {

            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) {
                super(screen, keyCode, scanCode, modifiers);
            }
        }
    }
}

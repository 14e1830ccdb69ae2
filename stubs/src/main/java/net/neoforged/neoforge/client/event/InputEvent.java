// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted on the game bus for the player's input in the world (no screen open). */
public abstract class InputEvent extends Event {

    protected InputEvent() {
    }

    /** The wheel turns; cancelled, the game doesn't act on it. */
    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {

        private final double scrollDeltaY;

        /**
         * Keeps only scrollDeltaY, unlike NeoForge.
         */
        public MouseScrollingEvent(double scrollDeltaX, double scrollDeltaY, double mouseX, double mouseY,
                boolean leftDown, boolean middleDown, boolean rightDown) {
            this.scrollDeltaY = scrollDeltaY;
        }

        public double getScrollDeltaY() {
            return scrollDeltaY;
        }
    }

    /**
     * The attack (button 0), use (button 1) or pick (button 2) key is pressed; cancelled, the game
     * doesn't act on it, and the hand swings unless told not to.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {

        private final int button;
        private boolean handSwing = true;

        /**
         * Drops keyMapping and hand, which NeoForge keeps.
         */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
        }

        public boolean isAttack() {
            return button == 0;
        }

        public boolean isUseItem() {
            return button == 1;
        }

        public void setSwingHand(boolean value) {
            handSwing = value;
        }
    }
}

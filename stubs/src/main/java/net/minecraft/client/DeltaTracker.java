// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

/** How far the frame is between two game ticks. */
public interface DeltaTracker {

    /** The stand-in's own need: a frame right on a tick. */
    DeltaTracker ZERO = new DefaultValue(0.0F);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** The stand-in's own need: a fixed partial tick. */
    class DefaultValue implements DeltaTracker {

        private final float value;

        public DefaultValue(float value) {
            this.value = value;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return value;
        }
    }
}

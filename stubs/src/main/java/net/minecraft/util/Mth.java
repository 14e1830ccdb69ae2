// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {

    public static final float RAD_TO_DEG = 57.295776F;

    private Mth() {
    }

    /** The stand-in's own need (positions of points): the whole number at or below. */
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    /**
     * The game's sin uses a lookup table; this one is exact.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** The angle in degrees, wrapped into -180..180. */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }
}

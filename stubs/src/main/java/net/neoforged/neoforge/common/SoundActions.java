// Stand-in for NeoForge 21.1: only what matrix calls.
package net.neoforged.neoforge.common;

/** The sound occasions of fluids. */
public final class SoundActions {

    public static final SoundAction BUCKET_FILL = SoundAction.get("bucket_fill");
    public static final SoundAction BUCKET_EMPTY = SoundAction.get("bucket_empty");

    private SoundActions() {
    }
}

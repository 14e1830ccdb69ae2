// Stand-in for Ponder: only what matrix calls.
package net.createmod.ponder.api.registration;

/** Registers storyboards for the components they explain. */
public interface PonderSceneRegistrationHelper<T> {

    /** Scenes added through the result are shown for every one of the components. */
    @SuppressWarnings("unchecked")
    MultiSceneBuilder forComponents(T... components);
}

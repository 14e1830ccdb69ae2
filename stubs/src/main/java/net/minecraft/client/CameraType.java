// Stand-in for Minecraft 1.21.1: only what matrix calls.
package net.minecraft.client;

/** Where the camera sits: in the player's eyes, behind or in front. */
public enum CameraType {
    FIRST_PERSON(true),
    THIRD_PERSON_BACK(false),
    THIRD_PERSON_FRONT(false);

    private final boolean firstPerson;

    CameraType(boolean firstPerson) {
        this.firstPerson = firstPerson;
    }

    public boolean isFirstPerson() {
        return firstPerson;
    }
}

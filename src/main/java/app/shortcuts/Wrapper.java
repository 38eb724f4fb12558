package app.shortcuts;

/** A lock state ({@link ViewUtils#lockedState} or unlockedState) held as a value of its own. */
public final class Wrapper {
    public final Object locked;

    public Wrapper(Object locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        return "Empty[" + locked + "]";
    }
}

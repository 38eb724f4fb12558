package app.shortcuts;

/**
 * A fixed true or false state.
 */
public final class BooleanFlag {
    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BooleanFlag{" + value + "}";
    }
}

package app.shortcuts;

/** A true or false state value. */
public final class BoolValue {
    public final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }
}

/*
 * Binds each new flag to the builder's Flags namespace, where the flag reads its value by name and
 * otherwise returns its default.
 */
package app.shortcuts;

/**
 * Makes flags in one namespace.
 */
public final class FlagBuilder {
    public final Flags flags;

    public FlagBuilder(Flags flags) {
        this.flags = flags;
    }

    public Flag<Boolean> booleanFlag(String name, boolean defaultValue) {
        return new Flag<>(flags, name, defaultValue);
    }

    public Flag<Long> longFlag(String name, long defaultValue) {
        return new Flag<>(flags, name, defaultValue);
    }
}

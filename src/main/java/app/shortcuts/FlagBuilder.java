package app.shortcuts;

/**
 * Makes flags in one namespace.
 */
public final class FlagBuilder {
    public final Flags flags;

    public FlagBuilder(Flags flags) {
        this.flags = flags;
    }

    public TypedKey<Boolean> booleanFlag(String name, boolean defaultValue) {
        return new TypedKey<>(flags, name, defaultValue);
    }

    public TypedKey<Long> longFlag(String name, long defaultValue) {
        return new TypedKey<>(flags, name, defaultValue);
    }
}

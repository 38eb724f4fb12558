package app.shortcuts;

/**
 * Makes flags of one namespace.
 */
public final class FlagBuilder {
    public final Flags namespace;

    public FlagBuilder(Flags namespace) {
        this.namespace = namespace;
    }

    public TypedKey<Boolean> booleanFlag(String name, boolean defaultValue) {
        return new TypedKey<>(namespace, name, defaultValue);
    }

    public TypedKey<Long> longFlag(String name, long defaultValue) {
        return new TypedKey<>(namespace, name, defaultValue);
    }
}

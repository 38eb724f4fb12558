package app.shortcuts;

/**
 * Another name of {@link Flag}.
 */
public class TypedKey<T> extends FlagValue<T> {
    public TypedKey(Flags flags, String name, T defaultValue) {
        super(flags, name, defaultValue);
    }
}

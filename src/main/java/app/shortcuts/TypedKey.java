package app.shortcuts;

/**
 * Another name of {@link Flag}.
 */
public class TypedKey<T> extends FlagValue<T> {
    public TypedKey(Flags namespace, String name, T defaultValue) {
        super(namespace, name, defaultValue);
    }
}

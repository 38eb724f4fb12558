package app.shortcuts;

/**
 * Another name of {@link Flag}.
 */
public class FlagValue<T> extends Flag<T> {
    public FlagValue(Flags namespace, String name, T defaultValue) {
        super(namespace, name, defaultValue);
    }
}

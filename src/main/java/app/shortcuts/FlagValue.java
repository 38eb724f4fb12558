package app.shortcuts;

/**
 * Another name of {@link Flag}.
 */
public class FlagValue<T> extends Flag<T> {
    public FlagValue(Flags flags, String name, T defaultValue) {
        super(flags, name, defaultValue);
    }
}

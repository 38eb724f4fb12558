package app.shortcuts;

/**
 * A named flag of a namespace; get() gives the value set for it, else its default.
 */
public class Flag<T> {
    public final Flags flags;
    public final String name;
    public final T defaultValue;

    public Flag(Flags flags, String name, T defaultValue) {
        this.flags = flags;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        final Object value = flags.values.get(name);
        return value == null ? defaultValue : (T) value;
    }
}

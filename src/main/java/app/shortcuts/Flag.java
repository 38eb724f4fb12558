package app.shortcuts;

/**
 * A named flag of a package's flag namespace with its default value. No flag service runs here,
 * so a flag gives its default.
 */
public class Flag<T> {
    public final Flags namespace;
    public final String name;
    public final T defaultValue;

    public Flag(Flags namespace, String name, T defaultValue) {
        this.namespace = namespace;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T get() {
        return defaultValue;
    }
}

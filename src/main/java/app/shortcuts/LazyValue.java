package app.shortcuts;

/**
 * A value made on first use.
 */
public interface LazyValue<T> extends kotlin.Lazy<T> {
    T getValue();

    boolean isInitialized();
}

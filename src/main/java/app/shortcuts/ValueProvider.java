package app.shortcuts;

/**
 * Provides a value.
 */
public interface ValueProvider<T> {
    T get();
}

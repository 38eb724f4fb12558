package app.shortcuts;

/**
 * A value read each time it is asked for.
 */
public interface LiveValue<T> {
    T getValue();
}

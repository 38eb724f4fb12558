package app.shortcuts;

/**
 * The value that {@link LazySingleton} holds.
 */
public final class SingletonValue {
}

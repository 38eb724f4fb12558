package app.shortcuts;

/** Gives a value on each call. */
public interface ValueSupplier {
    Object get();
}

package app.shortcuts;

/**
 * A lazy value whose result comes from a {@link ResultSupplier}.
 */
public interface ResultAdapter<T> extends LazyValue<T> {
}

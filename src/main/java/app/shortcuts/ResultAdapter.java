package app.shortcuts;

/**
 * A lazy value whose result comes from a {@link kotlin.jvm.functions.Function0}.
 */
public interface ResultAdapter<T> extends LazyValue<T> {
}

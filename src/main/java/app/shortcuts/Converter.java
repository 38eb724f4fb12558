package app.shortcuts;

/**
 * Converts a value of type F to type T.
 */
public interface Converter<F, T> {
    T convert(F value);
}

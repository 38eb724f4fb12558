/*
 * A Converter specialized to produce ConvertedValue results from values of type T.
 */
package app.shortcuts;

public interface ConvertibleFlow<T> extends Converter<T, ConvertedValue> {
}

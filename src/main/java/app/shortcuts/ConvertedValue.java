package app.shortcuts;

/**
 * The result type of a {@link ConvertibleFlow}.
 */
public interface ConvertedValue {
}

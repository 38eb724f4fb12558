package app.shortcuts;

/**
 * Reads a value from JSON, scaled by the given factor.
 */
public interface ValueInterpolator {
    Object interpolate(ValueReader reader, float scale);
}

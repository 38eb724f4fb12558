package app.shortcuts;

/**
 * Makes an empty map.
 */
public interface MapFactory {
    Object createEmptyMap();
}

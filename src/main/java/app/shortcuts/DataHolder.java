package app.shortcuts;

/**
 * Makes the map that holds data.
 */
public interface DataHolder {
    Object createMap();
}

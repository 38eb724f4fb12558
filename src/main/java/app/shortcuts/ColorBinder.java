package app.shortcuts;

/**
 * Binds one object to another.
 */
public interface ColorBinder {
    void bindColor(Object mainScreen, Object activity);
}

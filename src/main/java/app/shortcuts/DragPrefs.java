package app.shortcuts;

/** Whether the home screen's tiles can be dragged at all; off, every tile stays in place. */
public final class DragPrefs {
    public static volatile boolean enabled = true;

    private DragPrefs() {
    }
}

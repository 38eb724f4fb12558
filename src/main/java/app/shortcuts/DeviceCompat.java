package app.shortcuts;

/** Device facts read at start. */
public final class DeviceCompat {
    /** Whether MIUI's full-screen gesture navigation is on; ContextProvider reads it at start. */
    public static boolean fullScreenGestures;

    private DeviceCompat() {
    }
}

package app.shortcuts;

import android.util.Log;

/**
 * Writes messages to the system log.
 */
public final class Logger {
    public static final Logger instance = new Logger();

    public void log(String message) {
        Log.w("Launcher", message);
    }
}

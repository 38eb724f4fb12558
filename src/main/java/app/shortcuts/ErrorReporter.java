package app.shortcuts;

import android.util.Log;

/**
 * Reports non-fatal errors.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        report(error, null);
    }

    public static void report(Throwable error, String description) {
        Log.w("Launcher", description, error);
    }
}

package app.shortcuts;

import android.content.Context;
import android.util.Log;

/**
 * Reports non-fatal errors: logs them and, once the program has started its ReportController,
 * stores each as an event of the session.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        report(error, null);
    }

    /** Shows the toast [text] of [receiver] (see ToasterExtKt.showMessage), then reports [error]. */
    public static void reportError(Context receiver, int text, Context context, int duration, Throwable error, String description) {
        ToasterExtKt.showMessage(receiver, text, context, duration);
        report(error, description);
    }

    public static void report(Throwable error, String description) {
        Log.w("Launcher", description, error);
        final ReportController controller = ReportController.instance;
        if (controller != null) {
            controller.report(error, Thread.currentThread());
        }
    }
}

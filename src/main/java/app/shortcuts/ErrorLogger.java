package app.shortcuts;

/**
 * Logs non-fatal errors through {@link ErrorReporter}, which stores them as report events.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable error) {
        ErrorReporter.report(error);
    }

    public static void reportException(Throwable error, String description, int flags) {
        ErrorReporter.report(error, description);
    }
}

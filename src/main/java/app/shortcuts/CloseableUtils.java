package app.shortcuts;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers.
 */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    /**
     * Closes closeable; with a cause, a failure to close is added to the cause as suppressed
     * instead of being thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            if (cause == null) {
                throw e instanceof RuntimeException ? (RuntimeException) e : new java.io.UncheckedIOException((IOException) e);
            }
            cause.addSuppressed(e);
        }
    }
}

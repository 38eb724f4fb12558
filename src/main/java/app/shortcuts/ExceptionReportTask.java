/*
 * Runnable that stores one uncaught exception report, namely its time, throwable and thread,
 * through a controller's report sender. It does nothing when the controller is disabled or has no
 * current session.
 */
package app.shortcuts;

import android.util.Log;

import java.util.Date;
import java.util.Objects;

public class ExceptionReportTask implements Runnable {

    /** Controller of exception reports */
    public final ReportController controller;

    /** Time, exception and thread of the report */
    public final Date timestamp;
    public final Throwable throwable;
    public final Thread thread;

    public ExceptionReportTask(ReportController controller,
                               Date timestamp,
                               Throwable throwable,
                               Thread thread) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        if (this.controller.isDisabled()) {
            return;
        }
        // Milliseconds are turned into whole seconds with truncation, so 1699 ms becomes 1.
        long time = this.timestamp.getTime() / 1000L;
        String sessionId = this.controller.getSessionId();
        if (sessionId == null) {
            return;
        }
        ReportSender reportSender = this.controller.reportSender;
        // Throws NullPointerException if the controller has no sender, instead of failing inside
        // persistEvent.
        Objects.requireNonNull(reportSender);
        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
        // Stored as an event of type "error" under the current session.
        reportSender.persistEvent(this.throwable, this.thread, sessionId, "error", time, false);
    }
}

package app.shortcuts;

import android.content.Context;

import java.io.File;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Stores non-fatal error reports as event files of the current session. The program starts one at
 * its start; until a session is open, and while disabled, reports are dropped.
 */
public final class ReportController {
    public static volatile ReportController instance;

    public final ReportSender reportSender;
    public final Executor executor;
    private volatile String sessionId;
    private volatile boolean disabled;

    public ReportController(ReportSender reportSender, Executor executor) {
        this.reportSender = reportSender;
        this.executor = executor;
    }

    /** Makes the program's controller, with reports under files/reports, and opens a session. */
    public static ReportController start(Context context) {
        final ReportController controller = new ReportController(
                new ReportSender(new File(context.getFilesDir(), "reports")), new SerialExecutor());
        controller.openSession();
        instance = controller;
        return controller;
    }

    public void openSession() {
        sessionId = UUID.randomUUID().toString().replace("-", "");
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void report(Throwable throwable, Thread thread) {
        executor.execute(new ExceptionReportTask(this, new Date(), throwable, thread));
    }
}

package app.shortcuts;

import android.os.SystemClock;

/**
 * One call to the measurement service, stamped with the wall-clock and elapsed time it was made.
 * When reportsErrors is set, the client reports a failing call instead of throwing.
 */
public abstract class ClientTask implements Runnable {
    public final long timestamp = System.currentTimeMillis();
    public final long elapsedTimestamp = SystemClock.elapsedRealtime();
    public final boolean reportsErrors;

    public ClientTask(MeasurementClient client, boolean reportsErrors) {
        this.reportsErrors = reportsErrors;
    }
}

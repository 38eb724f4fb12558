package app.shortcuts;

import java.util.concurrent.CancellationException;

/**
 * A piece of background work that can be cancelled; it is active until then.
 */
public class Job {
    public static final int TYPE_ID = 1;

    private volatile CancellationException cancellation;

    /** The key of the job in a {@link ContextMap}. */
    public static final class ContextKey implements ContextMap.Key<Job> {
        public static final ContextKey INSTANCE = new ContextKey();

        private ContextKey() {
        }
    }

    public boolean isActive() {
        return cancellation == null;
    }

    /** Cancels the job with the given cause, or a plain one for null; later calls keep the first. */
    public synchronized void cancel(CancellationException cause) {
        if (cancellation == null) {
            cancellation = cause != null ? cause : new CancellationException("Job was cancelled");
        }
    }

    /** The exception the job was cancelled with; for an active job, one saying so. */
    public CancellationException getCancellationException() {
        CancellationException current = cancellation;
        return current != null ? current : new CancellationException("Job is still active");
    }
}

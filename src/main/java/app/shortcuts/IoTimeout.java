package app.shortcuts;

import java.io.InterruptedIOException;

/** How long a blocking read may wait: here no deadline, but an interrupted thread stops it. */
public class IoTimeout {
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
    }
}

package app.shortcuts;

import java.util.concurrent.TimeUnit;

/**
 * The unit a clock reads its time in.
 */
public enum ClockSource {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS);

    public final TimeUnit timeUnit;

    ClockSource(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }
}

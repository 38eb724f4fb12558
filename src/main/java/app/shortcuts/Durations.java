/*
 * Builds durations in DurationValue's encoding: the value is shifted left one bit and the low bit
 * is set only for milliseconds, so 5 ms encodes as 11 and 5 ns as 10.
 */
package app.shortcuts;

import java.util.concurrent.TimeUnit;

/**
 * Makes durations as {@link DurationValue} encodes them.
 */
public final class Durations {
    private Durations() {
    }

    /** value in the clock's unit; nanoseconds when they fit, else milliseconds. */
    public static long toDuration(long value, ClockSource unit) {
        long maxInUnit = unit.timeUnit.convert(DurationValue.MAX_NANOS, TimeUnit.NANOSECONDS);
        if (-maxInUnit <= value && value <= maxInUnit) {
            return durationOfNanos(TimeUnit.NANOSECONDS.convert(value, unit.timeUnit));
        }
        // When the value is too large for nanoseconds, TimeUnit.convert saturates and the
        // millisecond count is clamped to plus or minus MAX_MILLIS, whose ends are the infinite
        // durations.
        return durationOfMillis(coerceIn(TimeUnit.MILLISECONDS.convert(value, unit.timeUnit), -DurationValue.MAX_MILLIS, DurationValue.MAX_MILLIS));
    }

    public static long durationOfNanos(long nanos) {
        return nanos << 1;
    }

    public static long durationOfMillis(long millis) {
        return (millis << 1) + 1;
    }

    public static long coerceIn(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}

package app.shortcuts;

/**
 * Durations kept in one long: the value shifted left by one, with the low bit 0 for nanoseconds
 * and 1 for milliseconds. Nanoseconds cover about +-146 years; longer spans are kept in
 * milliseconds, and the largest millisecond values are the infinite durations.
 */
public final class DurationValue {
    public static final Companion COMPANION = new Companion();
    public static final long MAX_NANOS = Long.MAX_VALUE / 2 / 1000000 * 1000000 - 1;
    public static final long MAX_MILLIS = Long.MAX_VALUE / 2;
    public static final long INFINITE = Durations.durationOfMillis(MAX_MILLIS);
    public static final long NEG_INFINITE = Durations.durationOfMillis(-MAX_MILLIS);

    private DurationValue() {
    }

    /** The companion of durations. */
    public static final class Companion {
        private Companion() {
        }
    }

    public static boolean isInfinite(long duration) {
        return duration == INFINITE || duration == NEG_INFINITE;
    }

    public static boolean isInNanos(long duration) {
        return ((int) duration & 1) == 0;
    }

    public static boolean isInMillis(long duration) {
        return ((int) duration & 1) == 1;
    }

    /** Sums a millisecond value and a nanosecond value, in nanoseconds when the sum fits. */
    public static long addMixedRanges(long millis, long nanos) {
        long otherMillis = nanos / 1000000;
        long resultMillis = millis + otherMillis;
        if (-MAX_NANOS / 1000000 <= resultMillis && resultMillis <= MAX_NANOS / 1000000) {
            return Durations.durationOfNanos(resultMillis * 1000000 + (nanos - otherMillis * 1000000));
        }
        return Durations.durationOfMillis(Durations.coerceIn(resultMillis, -MAX_MILLIS, MAX_MILLIS));
    }
}

/*
 * Measures elapsed time from System.nanoTime: markNow records the current reading, and
 * Mark.elapsedNow turns the difference since then into an encoded duration in the unit of the
 * clock's ClockSource, then adds a zero offset with unit-aware, range-limited arithmetic.
 */
package app.shortcuts;

import java.util.Objects;

public abstract class ElapsedClock {
    public final ClockSource source;

    public ElapsedClock(ClockSource clockSource) {
        this.source = clockSource;
    }

    public TimeMark markNow() {
        return new Mark(System.nanoTime(), this, 0L, null);
    }

    public static final class Mark extends TimeMark {
        public final long startNanos;
        public final ElapsedClock source;

        public Mark(long startNanos, ElapsedClock elapsedClock, long offset, DecoderContext marker) {
            this.startNanos = startNanos;
            this.source = elapsedClock;
        }

        @Override
        public long elapsedNow() {
            // The cast fails with ClassCastException unless the mark's clock is a
            // SystemElapsedClock.
            Objects.requireNonNull((SystemElapsedClock) this.source);
            long elapsed = Durations.toDuration(System.nanoTime() - this.startNanos, this.source.source);
            // Adds the mark's offset (zero) to the elapsed duration.
            long offset = 0L;
            if (DurationValue.isInfinite(elapsed)) {
                if (DurationValue.isInfinite(offset) && (offset ^ elapsed) < 0L) {
                    throw new IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.");
                }
            } else if (DurationValue.isInfinite(offset)) {
                elapsed = offset;
            } else if (((int) elapsed & 1) == ((int) offset & 1)) {
                long sum = (elapsed >> 1) + (offset >> 1);
                if (DurationValue.isInNanos(elapsed)) {
                    // A nanosecond sum inside about ±4.6e18 ns stays in nanoseconds; beyond that
                    // it becomes whole milliseconds, e.g. 5e18 ns becomes 5e12 ms.
                    if (-4611686018426999999L <= sum && sum < 4611686018427000000L) {
                        elapsed = Durations.durationOfNanos(sum);
                    } else {
                        elapsed = Durations.durationOfMillis(sum / 1000000);
                    }
                } else if (-4611686018426L <= sum && sum < 4611686018427L) {
                    elapsed = Durations.durationOfNanos(sum * 1000000);
                } else {
                    elapsed = Durations.durationOfMillis(Durations.coerceIn(sum, -4611686018427387903L, 4611686018427387903L));
                }
            } else if (DurationValue.isInMillis(elapsed)) {
                elapsed = DurationValue.addMixedRanges(elapsed >> 1, offset >> 1);
            } else {
                elapsed = DurationValue.addMixedRanges(offset >> 1, elapsed >> 1);
            }
            return elapsed;
        }
    }
}

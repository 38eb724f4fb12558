/*
 * An ElapsedClock fixed to the nanosecond clock source, with one shared INSTANCE for callers.
 */
package app.shortcuts;

/**
 * The monotonic clock of System.nanoTime.
 */
public final class SystemElapsedClock extends ElapsedClock {
    public static final SystemElapsedClock INSTANCE = new SystemElapsedClock();

    public SystemElapsedClock() {
        super(ClockSource.NANOSECONDS);
    }
}

package app.shortcuts;

/**
 * A point in time of a clock.
 */
public abstract class TimeMark {
    /** The duration since the mark, encoded as {@link DurationValue} describes. */
    public abstract long elapsedNow();
}

package app.shortcuts;

/**
 * A range of values that includes both its ends.
 */
public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();
}

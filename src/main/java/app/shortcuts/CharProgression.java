package app.shortcuts;

/**
 * Characters from first to last by a positive step; last is the last one the step reaches.
 */
public class CharProgression {
    public final char first;
    public final char last;
    public final int step;

    public CharProgression(char start, char endInclusive, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        this.first = start;
        this.last = start >= endInclusive ? endInclusive : (char) (endInclusive - (endInclusive - start) % step);
        this.step = step;
    }
}

/*
 * An inclusive char range with step 1, using the first and last bounds that CharProgression holds.
 */
package app.shortcuts;

public final class CharRange extends CharProgression implements ClosedRange {

    public CharRange(char start, char endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public Comparable getStart() {
        return this.first;
    }

    /**
     * Every empty range equals every other empty range, whatever its bounds; for example 'b'..'a'
     * equals 'z'..'y'.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof CharRange) {
            if (this.isEmpty() && ((CharRange)other).isEmpty()) {
                return true;
            } else {
                return this.first == ((CharRange)other).first && this.last == ((CharRange)other).last;
            }
        } else {
            return false;
        }
    }

    /**
     * All empty ranges hash to -1 so that this agrees with equals; 'a'..'c' hashes to 31*97+99 =
     * 3106.
     */
    @Override
    public int hashCode() {
        return this.isEmpty() ? -1 : (31 * this.first + this.last);
    }

    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public Comparable getEndInclusive() {
        return last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }

}

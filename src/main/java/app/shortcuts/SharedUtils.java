package app.shortcuts;

import java.util.Arrays;

/**
 * Helpers shared by several classes.
 */
public final class SharedUtils {
    private SharedUtils() {
    }

    /** Index of the segment holding byte pos: the first whose cumulative end passes pos. */
    public static int segmentIndex(SegmentedByteSequence sequence, int pos) {
        int i = Arrays.binarySearch(sequence.directory, 0, sequence.segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    /** A provider that asks the given one once, on first use, and keeps its value. */
    public static <T> ValueProvider<T> memoize(ValueProvider<T> provider) {
        return new ValueProvider<T>() {
            private volatile boolean done;
            private T value;

            @Override
            public T get() {
                if (!done) {
                    synchronized (this) {
                        if (!done) {
                            value = provider.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}

package app.shortcuts;

import java.util.Arrays;
import java.util.List;

/**
 * Context handed to decoding and resuming code, with helpers for lists and results.
 */
public class DecoderContext {

    /** A fixed-size list view of the array. */
    @SafeVarargs
    public static <T> List<T> toList(T... array) {
        return Arrays.asList(array);
    }

    /** Throws the exception of a failed result; any other result passes. */
    public static void throwOnFailure(Object result) {
        if (result instanceof Failure.Holder) {
            DecoderContext.<RuntimeException>rethrow(((Failure.Holder) result).exception);
        }
    }

    // The cast is erased, so checked exceptions pass unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable error) throws T {
        throw (T) error;
    }
}

package app.shortcuts;

/**
 * Context handed to decoding and resuming code, with a helper for results.
 */
public class DecoderContext {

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

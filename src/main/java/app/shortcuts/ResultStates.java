package app.shortcuts;

/**
 * Turns results into the states that tasks keep.
 */
public final class ResultStates {
    private ResultStates() {
    }

    /** A failure stays as it is; a value with a handler is wrapped so the handler hears of cancellation. */
    public static Object toState(Object result, ResultHandler handler) {
        if (result instanceof Failure.Holder || handler == null) {
            return result;
        }
        return new Listenable(result, handler);
    }
}

package app.shortcuts;

/**
 * Switches the token of a context for a while and puts it back.
 */
public final class ContextStore {
    /** Returned by update when there was nothing to switch. */
    public static final Object NO_CHANGE = new Marker("NO_CHANGE");

    private ContextStore() {
    }

    /** Sets the context's token and returns the one before; NO_CHANGE for a null token. */
    public static Object update(ContextMap context, Object token) {
        if (token == null) {
            return NO_CHANGE;
        }
        Object previous = context.token;
        context.token = token;
        return previous;
    }

    public static void restore(ContextMap context, Object previous) {
        if (previous != NO_CHANGE) {
            context.token = previous;
        }
    }
}

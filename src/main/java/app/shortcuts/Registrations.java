package app.shortcuts;

/**
 * Finds who restores a context's token after a resume.
 */
public final class Registrations {
    private Registrations() {
    }

    /** The delegate when it restores the token itself, else null. */
    public static Registration register(Resumable delegate, ContextMap context, Object previousState) {
        return delegate instanceof Registration ? (Registration) delegate : null;
    }
}

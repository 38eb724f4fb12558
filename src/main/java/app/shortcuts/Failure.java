package app.shortcuts;

/**
 * Failed results.
 */
public final class Failure {
    private Failure() {
    }

    /** A result that failed with an exception. */
    public static final class Holder {
        public final Throwable exception;

        public Holder(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}

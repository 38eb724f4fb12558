package app.shortcuts;

/**
 * A suspended computation that goes on with a result; a {@link Failure.Holder} resumes it with
 * that failure.
 */
public interface Resumable {
    void resume(Object result);

    ContextMap getContextMap();
}

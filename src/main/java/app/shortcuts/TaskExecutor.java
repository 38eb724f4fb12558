package app.shortcuts;

/**
 * Runs tasks for a context, on its own thread or the caller's.
 */
public interface TaskExecutor {
    /** Whether a task of this context must be handed to {@link #dispatch} rather than run in place. */
    boolean needsDispatch(ContextMap context);

    void dispatch(ContextMap context, Runnable task);
}

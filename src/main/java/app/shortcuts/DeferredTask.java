package app.shortcuts;

/**
 * Resumes a delegate through an executor: a result is parked as the pending state and the delegate
 * goes on with it when the task runs.
 */
public class DeferredTask implements Resumable, Runnable {
    public final TaskExecutor executor;
    public final Resumable delegate;
    public final Object contextToken;
    public Object pendingState;
    public int resumeMode;

    public DeferredTask(TaskExecutor executor, Resumable delegate, Object contextToken) {
        this.executor = executor;
        this.delegate = delegate;
        this.contextToken = contextToken;
    }

    @Override
    public ContextMap getContextMap() {
        return delegate.getContextMap();
    }

    @Override
    public void resume(Object result) {
        ParcelUtils.resumeSafely(this, result, null);
    }

    @Override
    public void run() {
        Object state = pendingState;
        pendingState = null;
        delegate.resume(state instanceof Listenable ? ((Listenable) state).result : state);
    }

    /** An error thrown while resuming is not the delegate's to handle: it is thrown on as an Error. */
    public void handleFatalError(Throwable error, Throwable finallyError) {
        throw new Error("Fatal exception in a resumed task", error);
    }
}

package app.shortcuts;

import java.util.ArrayDeque;

/**
 * The event loop of one thread: while it is entered, resumes on the thread queue up and run one
 * after another instead of nesting.
 */
public final class ThreadGuard {
    private final ArrayDeque<DeferredTask> queue = new ArrayDeque<>();
    private int depth;

    public boolean isActive() {
        return depth > 0;
    }

    public void enter(boolean unconfined) {
        depth++;
    }

    public void exit(boolean unconfined) {
        depth--;
    }

    public void enqueue(DeferredTask task) {
        queue.addLast(task);
    }

    /** Runs the oldest queued task; false when none was queued. */
    public boolean runNext() {
        DeferredTask task = queue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}

/*
 * Holds runnables and runs them in FIFO order on the calling thread whenever draining is allowed.
 * enqueue adds one and drains at once.
 */
package app.shortcuts;

import java.util.ArrayDeque;
import java.util.Queue;

public final class RunnableQueue {

    public boolean paused = true;
    public boolean finished;
    public boolean draining;
    public final Queue<Runnable> queue = new ArrayDeque<>();

    public RunnableQueue() {
    }

    /**
     * Draining runs only while finished or not paused. In the paused, unfinished state, queued
     * runnables stay waiting.
     */
    public final boolean canDrain() {
        return finished || !paused;
    }

    public final void enqueue(Runnable runnable) {
        if (!queue.offer(runnable)) {
            throw new IllegalStateException("cannot enqueue any more runnables");
        }

        drain();
    }

    public final void drain() {
        // Prevent reentrant execution.

        if (draining) {
            // A runnable that enqueues another returns here, and the outer loop then runs the new
            // item.
            return;
        }

        try {
            draining = true;

            // canDrain is checked again before each item, so a runnable that pauses the queue
            // stops the rest.
            while (!queue.isEmpty() && canDrain()) {
                Runnable r = queue.poll();

                if (r != null) {
                    r.run();
                }
            }
        } finally {
            draining = false;
        }
    }
}

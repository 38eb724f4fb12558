package app.shortcuts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs tasks one at a time in submission order on SharedExecutors.pool. At most one runner exists.
 * A new runner is started only when a task arrives while none is active.
 */
public class SerialExecutor extends AbstractExecutorService implements Callable {
    public boolean terminating = false;
    public ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public FutureTask<Void> runner = null;

    @Override
    public boolean awaitTermination(long timeout, TimeUnit units) throws InterruptedException {
        FutureTask<Void> futureTask;
        synchronized (this) {
            futureTask = this.runner;
        }
        // Wait without holding the lock, so the runner can keep draining the queue.
        if (futureTask != null) {
            // Waits only on the runner seen at call time. A runner that ended by exception or was
            // cancelled by shutdownNow still counts as finished, and only a timeout returns false.
            try {
                futureTask.get(timeout, units);
            } catch (TimeoutException e) {
                return false;
            } catch (ExecutionException | CancellationException e) {
            }
        }
        return true;
    }

    @Override
    public Object call() {
        while (true) {
            Runnable task;
            // Taking the next task and clearing runner on an empty queue happen under one lock. So
            // execute() either queues onto a live runner or starts a new one.
            synchronized (this) {
                task = this.queue.poll();
                if (task == null) {
                    this.runner = null;
                    return null;
                }
            }
            // The task runs outside the lock so execute() can keep enqueueing meanwhile. A task
            // that throws ends only itself: the runner goes on with the queue.
            try {
                task.run();
            } catch (RuntimeException e) {
            }
        }
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            if (this.terminating) {
                throw new RejectedExecutionException("Task " + task.toString() + " rejected from " + toString());
            }
            this.queue.offer(task);
            if (this.runner == null) {
                FutureTask<Void> futureTask = new FutureTask<Void>(this);
                this.runner = futureTask;
                SharedExecutors.pool.execute(futureTask);
            }
        }
    }

    @Override
    public boolean isShutdown() {
        boolean shutDown;
        synchronized (this) {
            shutDown = this.terminating;
        }
        return shutDown;
    }

    @Override
    public synchronized boolean isTerminated() {
        // True only after shutdown once the runner has found the queue empty and cleared itself.
        return this.terminating && this.runner == null;
    }

    @Override
    public void shutdown() {
        synchronized (this) {
            // Pending tasks are discarded, but the running task is allowed to finish. Later
            // execute() calls throw RejectedExecutionException.
            this.terminating = true;
            this.queue.clear();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        synchronized (this) {
            this.terminating = true;
            FutureTask<Void> futureTask = this.runner;
            if (futureTask != null) {
                // Interrupts the running task. Pending tasks are returned unrun, and the queue is
                // emptied even if copying fails.
                futureTask.cancel(true);
            }
            List<Runnable> pending;
            try {
                pending = new ArrayList<>(this.queue);
            } finally {
                this.queue.clear();
            }
            return pending;
        }
    }
}

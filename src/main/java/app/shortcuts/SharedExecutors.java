package app.shortcuts;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background thread pool.
 */
public final class SharedExecutors {
    public static final ExecutorService pool = Executors.newCachedThreadPool();

    private SharedExecutors() {
    }
}

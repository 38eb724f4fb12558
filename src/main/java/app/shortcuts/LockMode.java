/*
 * Hands each thread its own ThreadGuard, made on that thread's first call to currentGuard and
 * reused afterwards.
 */
package app.shortcuts;

/**
 * Gives each thread its event loop.
 */
public final class LockMode {
    public static final LockMode INSTANCE = new LockMode();
    private static final ThreadLocal<ThreadGuard> GUARDS = ThreadLocal.withInitial(ThreadGuard::new);

    private LockMode() {
    }

    public static ThreadGuard currentGuard() {
        return GUARDS.get();
    }
}

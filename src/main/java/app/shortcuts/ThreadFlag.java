/*
 * Per-thread Boolean flag that starts as FALSE on each thread.
 */
package app.shortcuts;

public final class ThreadFlag extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return Boolean.FALSE;
    }
}

package app.shortcuts;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Lazy value made once under a lock; other threads wait for it.
 */
public final class SimpleAdapter<T> implements Lazy<T> {
    private static final Object UNSET = new Object();
    private Function0 supplier;
    private volatile Object value = UNSET;
    private final Object lock;

    /**
     * Bit 1 of mask (2) means no lock was given: the adapter locks on itself.
     */
    public SimpleAdapter(Function0 supplier, Object lock, int mask) {
        this.supplier = supplier;
        this.lock = (mask & 2) != 0 || lock == null ? this : lock;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        Object current = value;
        if (current != UNSET) {
            return (T) current;
        }
        synchronized (lock) {
            if (value == UNSET) {
                value = supplier.invoke();
                supplier = null;
            }
            return (T) value;
        }
    }

    @Override
    public boolean isInitialized() {
        return value != UNSET;
    }
}

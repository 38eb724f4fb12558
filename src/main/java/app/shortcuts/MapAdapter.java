/*
 * Lazy value for one thread with no locking: the first getValue runs the supplier, stores the
 * result and drops the supplier.
 */
package app.shortcuts;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Lazy value with no locking, for use on one thread.
 */
public final class MapAdapter<T> implements Lazy<T> {
    private static final Object UNSET = new Object();
    private Function0 supplier;
    private Object value = UNSET;

    public MapAdapter(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        if (value == UNSET) {
            // A supplier that throws leaves the value unset and the supplier kept, so the next
            // call tries again.
            value = supplier.invoke();
            supplier = null;
        }
        return (T) value;
    }

    @Override
    public boolean isInitialized() {
        return value != UNSET;
    }
}

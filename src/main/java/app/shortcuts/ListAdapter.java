/*
 * Lazy value for several threads: each caller that finds it unset runs the supplier, and the
 * compare-and-set keeps only the first result stored, so later callers get that one.
 */
package app.shortcuts;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Lazy value that threads may make at once; the first one stored wins.
 */
public final class ListAdapter<T> implements Lazy<T> {
    private static final Object UNSET = new Object();
    private volatile Function0 supplier;
    private final AtomicReference<Object> value = new AtomicReference<>(UNSET);

    public ListAdapter(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        Function0 current = supplier;
        // A losing thread's result is dropped, and a supplier that throws leaves the value unset,
        // so a later call tries again.
        if (value.get() == UNSET && current != null && value.compareAndSet(UNSET, current.invoke())) {
            supplier = null;
        }
        return (T) value.get();
    }

    @Override
    public boolean isInitialized() {
        return value.get() != UNSET;
    }
}

package app.shortcuts;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazy value that threads may make at once; the first one stored wins.
 */
public final class ListAdapter<T> implements ResultAdapter<T> {
    private static final Object UNSET = new Object();
    private volatile ResultSupplier supplier;
    private final AtomicReference<Object> value = new AtomicReference<>(UNSET);

    public ListAdapter(ResultSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        ResultSupplier current = supplier;
        if (value.get() == UNSET && current != null && value.compareAndSet(UNSET, current.get())) {
            supplier = null;
        }
        return (T) value.get();
    }

    @Override
    public boolean isInitialized() {
        return value.get() != UNSET;
    }
}

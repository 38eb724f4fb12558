package app.shortcuts;

/**
 * Lazy value with no locking, for use on one thread.
 */
public final class MapAdapter<T> implements ResultAdapter<T> {
    private static final Object UNSET = new Object();
    private ResultSupplier supplier;
    private Object value = UNSET;

    public MapAdapter(ResultSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        if (value == UNSET) {
            value = supplier.get();
            supplier = null;
        }
        return (T) value;
    }

    @Override
    public boolean isInitialized() {
        return value != UNSET;
    }
}

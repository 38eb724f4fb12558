package app.shortcuts;

/**
 * Supplies a result. Implementers write it as get or invoke; either name gives it.
 */
public interface ResultSupplier {
    default Object get() {
        return invoke();
    }

    default Object invoke() {
        return get();
    }
}

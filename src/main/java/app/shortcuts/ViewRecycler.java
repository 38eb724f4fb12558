package app.shortcuts;

/**
 * Provides one value. Implementers give it under one of the names get, provide, getStableId or
 * getId; each name answers with the value of the one that is implemented.
 */
public interface ViewRecycler {
    default Object get() {
        return provide();
    }

    default Object provide() {
        return getStableId();
    }

    default Object getStableId() {
        return getId();
    }

    default Object getId() {
        return get();
    }
}

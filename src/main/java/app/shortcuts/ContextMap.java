package app.shortcuts;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of a resumable computation: elements by key, and the token of the context it runs
 * in (see {@link ContextStore}).
 */
public final class ContextMap {
    /** The key of an element of type E. */
    public interface Key<E> {
    }

    private final Map<Key<?>, Object> elements;
    public volatile Object token;

    public ContextMap(Map<Key<?>, ?> elements) {
        this.elements = new HashMap<>(elements);
    }

    @SuppressWarnings("unchecked")
    public <E> E get(Key<E> key) {
        return (E) elements.get(key);
    }
}

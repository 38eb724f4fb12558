/*
 * hashCode throws, since throwing null raises a NullPointerException.
 */
package app.shortcuts;

/**
 * Not hashable.
 */
public final class UnhashableKey {
    @Override
    public int hashCode() {
        throw null;
    }
}

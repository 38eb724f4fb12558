/*
 * Immutable record of a value with name, key, scope and timestamp; name and scope go through
 * Checks.checkNotEmpty, a null value throws with "null reference", and key and timestamp are
 * stored unchecked.
 */
package app.shortcuts;

import java.util.Objects;

public final class ScopedValue {
    public final String name;
    public final String key;
    public final String scope;
    public final long timestamp;
    public final Object value;

    public ScopedValue(String name, String key, String scope, long timestamp, Object value) {
        Checks.checkNotEmpty(name);
        Checks.checkNotEmpty(scope);
        Objects.requireNonNull(value, "null reference");
        this.name = name;
        this.key = key;
        this.scope = scope;
        this.timestamp = timestamp;
        this.value = value;
    }
}

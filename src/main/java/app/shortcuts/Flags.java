package app.shortcuts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One package's flag namespace: the values set for its flags, by name.
 */
public final class Flags {
    private static final Map<String, Flags> namespaces = new ConcurrentHashMap<>();

    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static Flags forPackage(String packageName) {
        return namespaces.computeIfAbsent(packageName, name -> new Flags());
    }
}

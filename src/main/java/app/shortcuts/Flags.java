package app.shortcuts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One package's flag namespace: the values set for its flags, by name. Also the app's long flag,
 * the stable id: -1 (no id) unless set.
 */
public final class Flags {
    private static final Map<String, Flags> namespaces = new ConcurrentHashMap<>();

    public static final Flag<Long> longFlag = new FlagBuilder(forPackage("dralalio.launcher")).longFlag("stable_id", -1L);

    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static Flags forPackage(String packageName) {
        return namespaces.computeIfAbsent(packageName, name -> new Flags());
    }
}

package app.shortcuts;

/**
 * The flag namespace of a package, and the app's long flag: the stable id, -1 (no id) by default.
 */
public final class Flags {
    public static final TypedKey<Long> longFlag = new FlagBuilder(forPackage("dralalio.launcher")).longFlag("stable_id", -1L);
    public static final Flag<Long> LONG_FLAG = longFlag;

    public final String packageName;

    private Flags(String packageName) {
        this.packageName = packageName;
    }

    public static Flags forPackage(String packageName) {
        return new Flags(packageName);
    }
}

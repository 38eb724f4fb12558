package app.shortcuts;

/**
 * Names of types for messages.
 */
public final class TypeNames {
    private TypeNames() {
    }

    /** Names a class the way Kotlin prints a class reference, e.g. "class app.shortcuts.Foo". */
    public static String describe(Class<?> type) {
        return "class " + type.getName();
    }
}

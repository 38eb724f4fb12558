/*
 * Creates StringBuilders seeded with a starting text; the class has no instances.
 */
package app.shortcuts;

/**
 * String builder helpers.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}

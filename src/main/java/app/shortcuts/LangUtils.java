/*
 * Gives true for two nulls, false for one null, and otherwise the result of a.equals(b).
 */
package app.shortcuts;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null-safe equality check. */
public final class LangUtils {
    private LangUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}

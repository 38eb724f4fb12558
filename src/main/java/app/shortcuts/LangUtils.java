package app.shortcuts;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's equality and string concatenation, as the item menu calls them. */
public final class LangUtils {
    private LangUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static String stringPlus(String text, Object value) {
        return Intrinsics.stringPlus(text, value);
    }
}

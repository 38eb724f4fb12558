package app.shortcuts;

import kotlin.text.StringsKt;

/** Date pattern edits for Java callers. */
public final class PatternUtils {
    private PatternUtils() {
    }

    /**
     * Kotlin's String.replace(oldValue, newValue, ignoreCase) in the form that Java calls it with
     * default arguments: bit 4 of mask means ignoreCase takes its default, false.
     */
    public static String replaceInPattern(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}

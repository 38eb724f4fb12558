package app.shortcuts;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Objects;

/**
 * Null-safe equality and comparison helpers.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isSame(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean sameKey(Object first, Object second) {
        return areEqual(first, second);
    }

    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }

    /** DialogLinksKt.appendLink with its default argument in the form Java callers use. */
    public static SpannableStringBuilder appendLink(SpannableStringBuilder builder, Context context, int text, Integer color, Object onClick, int mask) {
        return DialogLinksKt.appendLink(builder, context, text, (mask & 4) != 0 ? null : color, onClick);
    }
}

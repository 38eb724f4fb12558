package app.shortcuts;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Link text for dialog messages.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** DialogLinksKt.appendLink with its default argument in the form Java callers use. */
    public static SpannableStringBuilder appendLink(SpannableStringBuilder builder, Context context, int text, Integer color, Object onClick, int mask) {
        return DialogLinksKt.appendLink(builder, context, text, (mask & 4) != 0 ? null : color, onClick);
    }
}

package app.shortcuts;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** The layout direction of the default locale. */
public final class LayoutDirections {
    public static final boolean IS_RTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    private LayoutDirections() {
    }
}

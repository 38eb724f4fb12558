package app.shortcuts;

import android.view.View;
import android.view.ViewGroup;

/** View state helpers. */
public final class ViewHelpers {
    private ViewHelpers() {
    }

    /** Enables view and every view in it, or disables them. */
    public static void setState(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setState(group.getChildAt(i), enabled);
            }
        }
    }
}

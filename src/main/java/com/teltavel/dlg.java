package com.teltavel;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import dralalio.launcher.R;

/**
 * The dialog shown at start until the user answers it: a message and two buttons. Each button
 * records the answer for the context (see {@link #access$000}); the first then opens its link.
 */
public class dlg {
    static final String PREFERENCES = "com.teltavel.dlg";
    static final String KEY_ANSWERED = "answered";

    /** Shows the dialog on the given activity context unless it was answered before. */
    public static Dialog show(Context context) {
        if (answered(context)) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.teltavel_dialog);
        dialog.findViewById(R.id.dlg_button_open).setOnClickListener(new dlg$1(context, dialog));
        dialog.findViewById(R.id.dlg_button_close).setOnClickListener(new dlg$2(context, dialog));
        dialog.show();
        return dialog;
    }

    public static boolean answered(Context context) {
        return preferences(context).getBoolean(KEY_ANSWERED, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Records that the dialog was answered, so it is not shown again. */
    static void access$000(Context context) {
        preferences(context).edit().putBoolean(KEY_ANSWERED, true).apply();
    }
}

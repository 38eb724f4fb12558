/*
 * One focus listener class serves two owners, chosen by kind. For kind 0 it hides the soft
 * keyboard of a DialogEntry's host when the view loses focus. For any other kind it calls the
 * TextFieldController's handler.refresh, depending on focus, the target's enabled setting and the
 * field's text.
 */
package app.shortcuts;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    // kind selects which owner type this listener serves
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires a DialogEntry owner; any other owner type throws
                // ClassCastException.
                DialogEntry entry = (DialogEntry) this.owner;
                if (!hasFocus) {
                    entry.host.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            default:
                TextFieldController controller = (TextFieldController) this.owner;
                boolean enabled = controller.target.settings.isEnabled();
                // Refresh when focus and enabled state agree, or when unfocused, disabled and empty
                if (!hasFocus || !enabled) {
                    if (hasFocus || enabled) {
                        return;
                    }
                    // Null text is treated the same as empty text.
                    CharSequence text = controller.editText.getText();
                    if (text != null && text.length() != 0) {
                        return;
                    }
                }
                controller.handler.refresh();
                return;
        }
    }
}

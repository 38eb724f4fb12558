package launcher;

import android.view.View;

/** The keyboard hides when the reply field loses the focus. */
public final class ReplyFocusListener implements View.OnFocusChangeListener {
    public static final ReplyFocusListener INSTANCE = new ReplyFocusListener();

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) Services.inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

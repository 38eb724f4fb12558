package app.shortcuts;

import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One row of the launcher's prompt container: a text, an icon and a button whose action runs
 * with the prompt and the pressed view; {@link MenuEntry} extends it as a row of an item menu.
 * Texts and icons are resources, or given directly where the resource is 0.
 */
public class Prompt implements KoinComponent {
    /** The container that shows the prompt rows. */
    public interface Host {
    }

    public final Host host;
    public final int text;
    public final CharSequence textString;
    public final int button;
    public final CharSequence buttonString;
    public final int icon;
    public final Drawable iconDrawable;
    public final int style;
    public final Function2<? super Prompt, ? super View, Unit> action;

    /**
     * Each set bit of mask leaves the argument at that index (host is 0) to its default: null for
     * the texts and the drawable, 0 for the ints and no action.
     */
    @SuppressWarnings("unchecked")
    public Prompt(Host host, int text, CharSequence textString, int button, CharSequence buttonString,
                  int icon, Drawable iconDrawable, int style, Function2 action, int mask) {
        this.host = host;
        this.text = (mask & 2) != 0 ? 0 : text;
        this.textString = (mask & 4) != 0 ? null : textString;
        this.button = (mask & 8) != 0 ? 0 : button;
        this.buttonString = (mask & 16) != 0 ? null : buttonString;
        this.icon = (mask & 32) != 0 ? 0 : icon;
        this.iconDrawable = (mask & 64) != 0 ? null : iconDrawable;
        this.style = (mask & 128) != 0 ? 0 : style;
        this.action = (mask & 256) != 0 ? null : action;
    }

    /** Runs the button's action. */
    public void run(View view) {
        if (action != null) {
            action.invoke(this, view);
        }
    }
}

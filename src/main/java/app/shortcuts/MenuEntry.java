package app.shortcuts;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * A {@link Prompt} that can also be a row of an item menu: made with a {@link FlagStore}, it is
 * such a row, and its click runs its row action.
 */
public class MenuEntry extends Prompt implements MenuElement {
    /** Run on a click of the row, with (null, the row, this entry, null); null for a prompt. */
    public final Function4 rowAction;
    public final RowStyle rowStyle;
    /** The row's text colour; 0 keeps the row's own. */
    public final int textColor;
    public final boolean enabled;

    public MenuEntry(Prompt.Host host, int text, CharSequence textString, int button, CharSequence buttonString,
                     int icon, Drawable iconDrawable, int style, Function2 action, int mask) {
        super(host, text, textString, button, buttonString, icon, iconDrawable, style, action, mask);
        this.rowAction = null;
        this.rowStyle = null;
        this.textColor = 0;
        this.enabled = true;
    }

    /** A menu row: the text (or textString) and the icon (or iconDrawable); the mask is the caller's form. */
    public MenuEntry(FlagStore host, int text, CharSequence textString, int icon, Drawable iconDrawable,
                     Function4 action, RowStyle style, int textColor, boolean enabled, int mask) {
        super(null, text, textString, 0, null, icon, iconDrawable, 0, null, 0);
        this.rowAction = action;
        this.rowStyle = style;
        this.textColor = textColor;
        this.enabled = enabled;
    }

    @Override
    public void bind(BaseMenuItem menu, View row) {
        MenuRows.INSTANCE.bindPlain(row, textString != null ? textString : menu.getContext().getText(text),
                iconDrawable != null ? iconDrawable : menu.getContext().getDrawable(icon), rowStyle);
        row.setEnabled(enabled);
        if (textColor != 0) {
            ((TextView) row.findViewById(dralalio.launcher.R.id.label)).setTextColor(textColor);
        }
    }

    @Override
    public void onClick(BaseMenuItem menu, View row) {
        if (enabled && rowAction != null) {
            rowAction.invoke(null, row, this, null);
        }
    }
}

package app.shortcuts;

import android.graphics.drawable.Drawable;

/** A {@link Prompt} under the name the Sesame rows use; its {@link Builder} is the prompt host. */
public class MenuEntry extends Prompt {
    /** {@link Prompt.Host} under the name the Sesame rows use. */
    public interface Builder extends Prompt.Host {
    }

    public MenuEntry(Builder builder, int text, CharSequence textString, int button, CharSequence buttonString,
                     int icon, Drawable iconDrawable, int style, kotlin.jvm.functions.Function2 action, int mask) {
        super(builder, text, textString, button, buttonString, icon, iconDrawable, style, action, mask);
    }
}

package app.shortcuts;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/** A button's icon: the drawable it wraps. */
public class IconDrawable extends DrawableWrapper {
    public IconDrawable(Drawable drawable) {
        super(drawable);
    }
}

package app.shortcuts;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resolves colours and drawables of the context's theme.
 */
public final class ColorResolver {
    /** Guards work that loads resources from several threads. */
    public static final Object LOCK = new Object();

    private ColorResolver() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** Drawable lookups. */
    public static final class Drawables {
        private Drawables() {
        }

        public static Drawable getDrawable(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }

        /** The platform's own lookup. */
        public static final class Api21 {
            private Api21() {
            }

            public static Drawable getDrawable(Context context, int id) {
                return context.getDrawable(id);
            }
        }
    }
}

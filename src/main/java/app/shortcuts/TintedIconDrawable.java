/*
 * Paints a circle in the background colour with the tinted icon centred on it. The icon is mutated
 * before its colour filter is set, bounds changes shrink its rectangle by the inset, and alpha
 * reaches both layers while an outside colour filter reaches only the circle.
 */
package app.shortcuts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn in one colour on a round background of another; the icon keeps {@link #inset} of
 * the bounds free around it (a quarter unless given).
 */
public class TintedIconDrawable extends Drawable {
    public static final float DEFAULT_INSET = 0.25f;

    public final Drawable icon;
    public final int tint;
    public final int background;
    public final float inset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TintedIconDrawable(Drawable icon, int tint, int background, float inset) {
        this.icon = icon.mutate();
        this.tint = tint;
        this.background = background;
        this.inset = inset;
        // SRC_IN keeps the icon's shape and replaces its colours with the tint.
        this.icon.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        paint.setColor(background);
    }

    /** The form Java callers use for the default inset (bit 16 of mask). */
    public TintedIconDrawable(Context context, Drawable icon, int tint, int background, float inset, int mask) {
        // Bit 16 of mask swaps the given inset for DEFAULT_INSET; context is unused.
        this(icon, tint, background, (mask & 16) != 0 ? DEFAULT_INSET : inset);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Half the inset goes to each side: width 100 with inset 0.25 gives dx 12 (12.5
        // truncated), leaving the icon 76 wide.
        int dx = (int) (bounds.width() * inset / 2);
        int dy = (int) (bounds.height() * inset / 2);
        icon.setBounds(bounds.left + dx, bounds.top + dy, bounds.right - dx, bounds.bottom - dy);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side as radius keeps the circle inside non-square bounds.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

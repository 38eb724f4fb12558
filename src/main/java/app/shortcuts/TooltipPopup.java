/*
 * Shows short text in a separate sub-panel window placed next to an anchor view. The constructor
 * inflates the layout once and fixes the window parameters. show fills the text, measures,
 * positions and adds the same view through WindowManager, so it must be dismissed before being
 * shown again. dismiss removes the view only while it is attached.
 */
package app.shortcuts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import dralalio.launcher.R;

public class TooltipPopup {

    /**
     * These parameters are reused across shows; show overwrites the token, gravity and position
     * each time.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final Rect displayFrame = new Rect();
    public final int[] anchorLocation = new int[2];
    public final int[] viewLocation = new int[2];
    public final Context context;
    public final View contentView;
    public final TextView messageView;
    
    public TooltipPopup(final Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        this.messageView = contentView.findViewById(R.id.message);
        
        layoutParams.setTitle(TooltipPopup.class.getSimpleName());
        layoutParams.packageName = context.getPackageName();
        // A sub-panel needs a parent window token, which show takes from the anchor.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        // The popup takes no key focus and no touches, so input reaches the window beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }
    
    /** Shows text by the anchor: below it, or above it when the display frame has no room below. */
    public void show(View anchor, CharSequence text) {
        messageView.setText(text);
        layoutParams.token = anchor.getApplicationWindowToken();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        anchor.getLocationOnScreen(anchorLocation);
        // Measuring with UNSPECIFIED yields the content's natural size for the placement math
        // below.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int below = anchorLocation[1] + anchor.getHeight();
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // Centers the popup under the anchor: an anchor at x 100 with width 200 and a popup width
        // of 80 gives 100 + 60 = 160.
        layoutParams.x = anchorLocation[0] + (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
        // Example: anchor top 500, height 40, so below is 540. With a popup height of 60 and a
        // frame bottom of 580, 600 exceeds 580, so y is 500 - 60 = 440.
        layoutParams.y = below + contentView.getMeasuredHeight() <= displayFrame.bottom ? below : anchorLocation[1] - contentView.getMeasuredHeight();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(contentView, layoutParams);
    }

    public void dismiss() {
        // An unattached view has no parent, so repeated dismiss calls do nothing.
        if (contentView.getParent() == null) {
            return;
        }
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(contentView);
    }
}

package app.shortcuts;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a touch on a tile's touch bounds as a press of its button; the touch goes on to the
 * bounds' own click. Kind 0 is the only kind there is.
 */
public final class TileTouchListener implements View.OnTouchListener {
    public final CheckableTileHolder holder;

    public TileTouchListener(CheckableTileHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        holder.checkBox.setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        return false;
    }
}

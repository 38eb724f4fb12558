/*
 * Deferred no-argument action that swaps the floating action button's image for the stored
 * drawable. It then has the callback update the same button from its owner's fab state.
 */
package app.shortcuts;

import android.graphics.drawable.Drawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FabImageUpdater extends Lambda implements Function0 {
    public final FloatingActionButton fab;
    public final Drawable drawable;
    public final FabController callback;

    public FabImageUpdater(FloatingActionButton fab, Drawable drawable, FabController callback) {
        super(0);
        this.fab = fab;
        this.drawable = drawable;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        fab.setImageDrawable(drawable);
        // The fab state is read when this runs, not when the object was built.
        callback.updateFab(fab, callback.owner.getFabState());
        return Unit.INSTANCE;
    }
}

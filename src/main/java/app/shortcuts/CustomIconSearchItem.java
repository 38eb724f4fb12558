/*
 * Wraps an IconSearchSource as a search item that cannot be dismissed: listener setup, icon lookup
 * and async icon loading all go straight to the delegate, and the title shows the current query.
 * Loading state is not owned here; attaching sets the screen's shared loading flow true and logs
 * an event, and reset sets it false and clears the query and subtitle.
 */
package app.shortcuts;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CustomIconSearchItem extends ExecutionContext implements SearchItem {
    public final MutableStateFlow<Boolean> loading;
    public final IconSearchSource delegate;
    public String query;
    public String subtitle;
    public List<IconItem> icons;

    public CustomIconSearchItem(FlagStore screen, IconSearchSource delegate) {
        super(screen, Lifecycle.CUSTOM_ICON_SEARCH, null, false, delegate, 12);
        this.delegate = delegate;
        this.icons = new ArrayList<>();
        // The flow comes from the screen's icon search state, so values set here land in that
        // shared flow.
        this.loading = screen.iconSearchState.loadingFlow;
    }

    @Override
    public void setListener(IconListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public Drawable getIcon(int index) {
        // Reads the delegate's list, not this item's icons field.
        return delegate.icons.get(index);
    }

    @Override
    public Object loadIcon(int index, Continuation<? super Drawable> continuation) {
        return delegate.loadIcon(index, continuation);
    }

    @Override
    public TitleInfo getTitle() {
        String q = query;
        // A null query yields an empty title.
        return new TitleInfo(q != null ? q : "", true, null, 4);
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public void onReset() {
        this.active = false;
        this.loading.setValue(Boolean.FALSE);
        this.query = null;
        this.subtitle = null;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Runs after the superclass attach step.
        this.loading.setValue(Boolean.TRUE);
        ShortcutTracker.trackEvent(this.screen.tracker, "custom_icon_search", null, 2);
    }
}

package app.shortcuts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of the home screen's list: its view type, the layout its holder shows, and what it does
 * when bound, clicked or long-pressed. The home list (an {@link ItemController}) holds the rows.
 */
public abstract class ListItem {
    /** The app component. */
    public final FlagStore parent;
    public final Context context;
    public final int viewType;
    public final int layout;
    public final long id;
    public final int flags;

    public ListItem(FlagStore parent, int viewType, int layout) {
        this(parent, viewType, layout, 0L, 0);
    }

    public ListItem(FlagStore host, int viewType, long id, int flags) {
        this(host, viewType, 0, id, flags);
    }

    private ListItem(FlagStore host, int viewType, int layout, long id, int flags) {
        this.parent = host;
        this.context = host.context;
        this.viewType = viewType;
        this.layout = layout;
        this.id = id;
        this.flags = flags;
    }

    public int getViewType() {
        return viewType;
    }

    public int getLayoutFlags() {
        return flags;
    }

    public int getExtraFlags() {
        return 0;
    }

    /** Makes the holder of this row's view type; rows of one type share it. */
    public ListHolder createHolder(ViewGroup parent) {
        return new ListHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void bind(ListHolder holder) {
    }

    public void onClick(ListHolder holder, View view) {
    }

    public boolean onLongClick(ListHolder holder, View view) {
        return false;
    }

    /** Whether this row shows the same thing as [item], so one replaces the other. */
    public boolean isSameItem(ListItem item) {
        return item.getClass() == getClass() && item.viewType == viewType && item.id == id;
    }
}

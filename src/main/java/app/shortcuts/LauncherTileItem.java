/*
 * A draggable list item for one launcher tile, holding its config, its metadata and the ReplyHost
 * that decides slot, span, visibility and drop targets. Drag start hands the tile to
 * host.dispatchTile. canDrag requires both the global DragPrefs switch and the host's check.
 * onDrop does nothing for hidden items; otherwise, once the host accepts the target view, the
 * parent's drag layout places the item using the listener. Ordering is delegated to the default
 * compareTo in RankComparison.
 */
package app.shortcuts;

import android.view.View;

public final class LauncherTileItem extends ListItem implements DraggableTile, RankComparison {
    public final ReplyHost host;
    public final DropListener listener;
    public final TileConfig tileConfig;
    public final TileMeta tileMeta;
    public final boolean isHidden;
    public final boolean isSelectable;
    public final int iconPadding;

    public LauncherTileItem(
            FlagStore parent,
            ReplyHost host,
            DropListener listener,
            TileConfig tileConfig,
            TileMeta tileMeta,
            boolean isHidden,
            boolean isSelectable
    ) {
        super(parent, 5, tileConfig.dragLayout);

        this.host = host;
        this.listener = listener;
        this.tileConfig = tileConfig;
        this.tileMeta = tileMeta;
        this.isHidden = isHidden;
        this.isSelectable = isSelectable;
        // Icon padding is 3 when the host has a header and 0 otherwise, and it is fixed at
        // construction.
        this.iconPadding = host.hasHeader ? 3 : 0;
    }

    @Override
    public int compareTo(Object other) {
        return RankComparison.DefaultImpls.compareTo(this, (ListItem) other);
    }

    @Override
    public boolean isSameItem(ListItem item) {
        // Comparing against any other ListItem type throws instead of returning false.
        if (!(item instanceof LauncherTileItem)) throw new IllegalArgumentException("Failed requirement.");
        if (!super.isSameItem(item)) return false;

        // Items count as the same only when base identity, host slot and host span all match.
        if (!host.isSameSlot(((LauncherTileItem) item).host)) return false;
        if (!host.isSameSpan(((LauncherTileItem) item).host)) return false;

        return true;
    }

    @Override
    public void onDragStart(DragState state) {
        host.dispatchTile(parent, tileConfig, (TileDragState) state, isSelectable, false, true, true);
    }

    @Override
    public boolean canDrag(DragState state, View view) {
        if (!DragPrefs.enabled) return false;
        if (!ReplyHost.checkDrag(host, parent, view, false, 4)) return false;
        return true;
    }

    @Override
    public TileModel getTileMeta() {
        return tileMeta;
    }

    @Override
    public int getIconPadding() {
        return iconPadding;
    }

    @Override
    public boolean isVisibleFor(int cols, int rows) {
        // cols and rows are ignored; visibility depends only on the host and parent.draggedHostId.
        return host.isVisible(parent.draggedHostId);
    }

    @Override
    public void onDrop(DragState state, View view) {
        if (isHidden) return;
        if (host.canDropOn(parent, view)) {
            parent.dragLayout.dropItem(parent, listener, this);
        }
    }
}

package app.shortcuts

/** Drops dragged tiles: the drag ends and the drop listener takes the tile. */
class DragLayout {
    fun dropItem(store: FlagStore, listener: DropListener, tile: LauncherTileItem) {
        store.draggedHostId.set(0)
        listener.onTileDropped(tile)
    }
}

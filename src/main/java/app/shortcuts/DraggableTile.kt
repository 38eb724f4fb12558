package app.shortcuts

import android.view.View

/** A home-screen tile that can be dragged and dropped. */
interface DraggableTile {
    fun onDragStart(state: DragState)

    fun canDrag(state: DragState, view: View): Boolean

    fun getTileMeta(): TileModel

    fun getIconPadding(): Int

    fun isVisibleFor(cols: Int, rows: Int): Boolean

    fun onDrop(state: DragState, view: View)
}

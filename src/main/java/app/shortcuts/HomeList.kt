package app.shortcuts

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * The home screen's list: the installed launcher apps, sorted as the SMART_SORT preference says,
 * and the rows other parts put in (tiles, media). Tiles drag by long press. It reloads the apps
 * when the store changes, and stops listening when [detach]ed.
 */
class HomeList(private val host: FlagStore, private val store: ItemDatabase, private val contextHost: ContextHost) :
    RecyclerView.Adapter<ListHolder>(), ItemController, ParentContainer, TileOwner, LauncherListener, DropListener {
    val rows = ArrayList<ListItem>()
    private val job = Job()
    private val dragState = TileDragState()

    override val tilesLocked get() = !DragPrefs.enabled

    fun attach(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = this
        ItemTouchHelper(TileDrag()).attachToRecyclerView(view)
        store.addListener(this)
        job.invokeOnCompletion(RemoveListenerAction(contextHost, this))
        reload()
    }

    fun detach() = job.cancel()

    /** Shows the apps that are not hidden, in the order the preferences ask for. */
    fun reload() {
        val apps = store.apps(this).filterNot { it.isHidden() }.sortedWith(LauncherItem.comparatorFor(host.preferences))
        rows.removeAll { it is LauncherItemRow }
        apps.mapTo(rows) { LauncherItemRow(host, it, store) }
        notifyDataSetChanged()
    }

    override fun onStoreChanged() = reload()

    override fun prepare(item: ListItem) {
        if (item is LauncherItemRow) host.launch { item.item.loadIcon(host.context) }
    }

    override fun insert(item: ListItem, position: Int, replaceExisting: Boolean) {
        val index = rows.indexOfFirst { it.isSameItem(item) }
        if (replaceExisting && index >= 0) {
            rows[index] = item
            notifyItemChanged(index)
        } else {
            val at = position.coerceIn(0, rows.size)
            rows.add(at, item)
            notifyItemInserted(at)
        }
    }

    /** Lets [visitor] change the rows in place. */
    fun visit(visitor: ListIteratorVisitor) {
        visitor.visit(rows.listIterator())
        notifyDataSetChanged()
    }

    /** A dropped tile shows again at the place it was moved to. */
    override fun onTileDropped(tile: LauncherTileItem) = notifyItemChanged(rows.indexOf(tile))

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.first { it.viewType == viewType }.createHolder(parent)

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        val row = rows[position]
        row.bind(holder)
        holder.itemView.setOnClickListener { row.onClick(holder, it) }
        holder.itemView.setOnLongClickListener { row.onLongClick(holder, it) }
    }

    private inner class TileDrag : ItemTouchHelper.Callback() {
        private fun tile(holder: RecyclerView.ViewHolder) = rows.getOrNull(holder.adapterPosition) as? DraggableTile

        override fun getMovementFlags(view: RecyclerView, holder: RecyclerView.ViewHolder) =
            if (tile(holder)?.canDrag(dragState, holder.itemView) == true) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0

        override fun onMove(view: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            Collections.swap(rows, from.adapterPosition, to.adapterPosition)
            notifyItemMoved(from.adapterPosition, to.adapterPosition)
            return true
        }

        override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
            if (holder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) tile(holder)?.onDragStart(dragState)
        }

        override fun clearView(view: RecyclerView, holder: RecyclerView.ViewHolder) {
            super.clearView(view, holder)
            tile(holder)?.onDrop(dragState, holder.itemView)
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}
    }
}

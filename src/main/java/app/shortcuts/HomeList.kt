package app.shortcuts

import android.app.Notification
import android.content.pm.ApplicationInfo
import android.view.View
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
 * when the store changes, and stops listening when [detach]ed. As the home screen's presenter it
 * binds the tiles, whose checked state it keeps.
 */
class HomeList(private val host: FlagStore, private val store: ItemDatabase, private val contextHost: ContextHost) :
    RecyclerView.Adapter<ListHolder>(), ItemController, ParentContainer, TileOwner, LauncherListener, DropListener,
    LauncherPresenter, TileHost {
    val rows = ArrayList<ListItem>()
    private val job = Job()
    private val dragState = TileDragState()

    override val tilesLocked get() = !DragPrefs.enabled

    private val launcherState = LauncherState()

    override fun getState() = launcherState

    fun attach(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = this
        ItemTouchHelper(TileDrag()).attachToRecyclerView(view)
        store.addListener(this)
        job.invokeOnCompletion(RemoveListenerAction(contextHost, this))
        start()
    }

    override fun start() = reload()

    fun detach() = job.cancel()

    /**
     * Shows the apps that are not hidden (all while the hide-apps offer stands), in the order the
     * preferences ask for; once the music apps have their own section, they come first, under the media rows.
     */
    fun reload() {
        val state = host.stateSource
        val musicSection = !state.stateSource.state.musicEnabled
        val apps = store.apps(this).filterNot { it.isHidden() && !state.hideAppsEnabled }.sortedWith(LauncherItem.comparatorFor(host.preferences))
            .sortedBy { !musicSection || it.info.applicationInfo.category != ApplicationInfo.CATEGORY_AUDIO }
        rows.removeAll { it is LauncherItemRow }
        apps.mapTo(rows) { LauncherItemRow(host, it, store) }
        addShortcutRows()
        notifyDataSetChanged()
    }

    /** Shows the shortcuts on the home screen: the ones apps added and the pinned deep shortcuts. */
    private fun addShortcutRows() = store.results.filter { it.isPinned }.mapTo(rows) { LauncherItemRow(host, it, store) }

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

    override fun getItemViewType(position: Int) = rows[position].let { if (it is LauncherTileItem && it.isSelectable) SELECTABLE_TILE else it.viewType }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TILE, SELECTABLE_TILE -> CheckableTileHolder(this, parent, viewType == SELECTABLE_TILE)
        NowPlayingHolder.VIEW_TYPE -> NowPlayingHolder(parent)
        else -> rows.first { it.viewType == viewType }.createHolder(parent)
    }

    /** Shows the tile's title and its notification's text, and keeps its button's checked state. */
    override fun bindTile(holder: CheckableTileHolder) {
        val host = (rows[holder.adapterPosition] as LauncherTileItem).let { holder.draftStore.text = it.tileMeta.title; it.host }
        holder.replyStateObserver.text = host.notification.extras.getCharSequence(Notification.EXTRA_TEXT)
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = host.id in launcherState.checked
        holder.checkBox.setOnCheckedChangeListener { _, checked -> if (checked) launcherState.checked += host.id else launcherState.checked -= host.id }
    }

    override fun registerTouchTarget(holder: CheckableTileHolder, touchBounds: View) = touchBounds.setOnClickListener { holder.checkBox.toggle() }

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        val row = rows[position]
        row.bind(holder)
        if (holder is CheckableTileHolder) bindTile(holder)
        if (holder is NowPlayingHolder) holder.buttons.forEach { button -> button.setOnClickListener { row.onClick(holder, it) } }
        holder.itemView.setOnClickListener { row.onClick(holder, it) }
        holder.itemView.setOnLongClickListener { row.onLongClick(holder, it) }
    }

    private companion object {
        const val TILE = 5
        const val SELECTABLE_TILE = -5
    }

    private inner class TileDrag : ItemTouchHelper.Callback() {
        private fun tile(holder: RecyclerView.ViewHolder) = rows.getOrNull(holder.adapterPosition) as? DraggableTile

        override fun getMovementFlags(view: RecyclerView, holder: RecyclerView.ViewHolder): Int {
            val position = holder.adapterPosition
            val row = rows.getOrNull(position)
            if (row is SwipeCallbacks && row.isSwipeEnabled) {
                return makeMovementFlags(0, listOf(ItemTouchHelper.START, ItemTouchHelper.END).filter { row.canSwipe(it, position) }.fold(0, Int::or))
            }
            return if (tile(holder)?.canDrag(dragState, holder.itemView) == true) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0
        }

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

        /** A swiped row goes. */
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
            rows.removeAt(holder.adapterPosition)
            notifyItemRemoved(holder.adapterPosition)
        }
    }
}

package app.shortcuts

import android.app.Notification
import android.content.pm.ApplicationInfo
import android.graphics.Point
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import java.util.Collections
import launcher.NotificationDialogModel
import launcher.NotificationItem
import org.koin.core.context.GlobalContext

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
    private val widgets = GlobalContext.get().get<HomeWidgets>()
    private val slots = HashMap<ItemKey, ReplyHost>()
    private val entries = HashMap<ReplyHost, LauncherEntry>()
    private var widgetRows = emptyMap<Int, WidgetItem>()

    override val tilesLocked get() = !DragPrefs.enabled

    private val launcherState = LauncherState()

    override fun getState() = launcherState

    fun attach(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = this
        ItemTouchHelper(TileDrag()).attachToRecyclerView(view)
        store.addListener(this)
        widgets.host.startListening()
        job.invokeOnCompletion(RemoveListenerAction(contextHost, this))
        start()
    }

    override fun start() = reload()

    fun detach() {
        widgets.host.stopListening()
        job.cancel()
    }

    /**
     * Shows the apps that are not hidden (all while the hide-apps offer stands), in the order the
     * preferences ask for; once the music apps have their own section, they come first, under the media rows.
     */
    fun reload() {
        val state = host.stateSource
        val musicSection = !state.music.state.musicEnabled
        val apps = store.apps(this).filterNot { it.isHidden() && !state.hideAppsEnabled }.sortedWith(LauncherItem.comparatorFor(host.preferences))
            .sortedBy { !musicSection || it.info.applicationInfo.category != ApplicationInfo.CATEGORY_AUDIO }
        rows.removeAll { it is LauncherItemRow }
        apps.mapTo(rows) { LauncherItemRow(host, it, store) }
        addShortcutRows()
        reloadFeed()
        notifyDataSetChanged()
    }

    /** Shows the shortcuts on the home screen: the ones apps added and the pinned deep shortcuts. */
    private fun addShortcutRows() = store.results.filter { it.isPinned }.mapTo(rows) { LauncherItemRow(host, it, store) }

    /** Lays the feed's entries out as tiles at their slots, before the other rows; a tile keeps its host, and so its check. */
    private fun reloadFeed() {
        rows.removeAll { it is LauncherTileItem }
        entries.clear()
        widgetRows = store.widgets().associateBy { it.id }
        var at = 0
        for (entry in store.getSlots()) {
            val item = store.findOne(entry.item, true)
            val title = item?.label ?: widgetOf(entry)?.label ?: continue
            val slot = slots.getOrPut(entry.item) { ReplyHost(Notification(), entry.index, 1, false) }.also { it.slot = entry.index }
            entries[slot] = entry
            rows.add(at++, LauncherTileItem(host, slot, this, TileConfig(R.layout.home_tile_checkable), TileMeta(title), item?.isHidden() == true, item?.isSelectable() == true))
        }
    }

    private fun widgetOf(entry: LauncherEntry?) = entry?.item?.takeIf { it.type == ItemKey.WIDGET }?.let { widgetRows[it.id] }

    /** A widget's tile opens the notification panel from its centre, headed by the widget, with its resize slider. */
    private fun openPanel(view: View, widget: WidgetItem) {
        val info = host.appWidgetManager.getAppWidgetInfo(widget.appWidgetId) ?: return
        val notification = Notification().apply { extras.putCharSequence(Notification.EXTRA_TITLE, widget.label) }
        val sbn = StatusBarNotification(info.provider.packageName, null, widget.id, null, 0, 0, notification, info.profile, null, 0L)
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        NotificationDialogModel.show(view.context as HomeActivity, NotificationItem(sbn, GlobalContext.get().get()), Point(at[0] + view.width / 2, at[1] + view.height / 2), widgets.resizer(widget))
    }

    override fun onStoreChanged() = reload()

    override fun prepare(item: ListItem) {
        if (item is LauncherItemRow) host.launch { item.item.loadIcon(host.context) }
    }

    override fun insert(item: ListItem, position: Int, replaceExisting: Boolean) {
        val index = rows.indexOfFirst { it.javaClass == item.javaClass && it.isSameItem(item) }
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

    /** A dropped tile keeps the place it was moved to: the feed takes the tiles' new order. */
    override fun onTileDropped(tile: LauncherTileItem) = store.moveEntries(rows.mapNotNull { (it as? LauncherTileItem)?.let { tile -> entries[tile.host] } })

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].let { if (it is LauncherTileItem && it.isSelectable) SELECTABLE_TILE else it.viewType }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TILE, SELECTABLE_TILE -> CheckableTileHolder(this, parent, viewType == SELECTABLE_TILE)
        NowPlayingHolder.VIEW_TYPE -> NowPlayingHolder(parent)
        else -> rows.first { it.viewType == viewType }.createHolder(parent)
    }

    /** Shows the tile's title and its notification's text, and keeps its button's checked state. */
    override fun bindTile(holder: CheckableTileHolder) {
        val host = (rows[holder.adapterPosition] as LauncherTileItem).let { holder.titleView.text = it.tileMeta.title; it.host }
        holder.textView.text = host.notification.extras.getCharSequence(Notification.EXTRA_TEXT)
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = host.id in launcherState.checked
        holder.checkBox.setOnCheckedChangeListener { _, checked -> if (checked) launcherState.checked += host.id else launcherState.checked -= host.id }
        (holder.titleView.parent as ViewGroup).run { removeViews(2, childCount - 2); widgetOf(entries[host])?.let { addView(widgets.view(it)) } }
    }

    override fun registerTouchTarget(holder: CheckableTileHolder, touchBounds: View) = touchBounds.setOnClickListener { holder.checkBox.toggle() }

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        val row = rows[position]
        row.bind(holder)
        if (holder is CheckableTileHolder) bindTile(holder)
        if (holder is NowPlayingHolder) holder.buttons.forEach { button -> button.setOnClickListener { row.onClick(holder, it) } }
        holder.itemView.setOnClickListener { row.onClick(holder, it) }
        holder.itemView.setOnLongClickListener { row.onLongClick(holder, it) }
        if (row is LauncherTileItem) widgetOf(entries[row.host])?.let { widget -> holder.itemView.setOnClickListener { openPanel(it, widget) } }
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
            // A drop that was not taken ends the drag, and the tiles go back to their slots.
            if (host.draggedHostId.getAndSet(0) != 0) reload()
        }

        /** A swiped row goes, and a now playing row lets go of its session. */
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
            (rows.removeAt(holder.adapterPosition) as? NowPlayingItem)?.let(GlobalContext.get().get<MediaSessions>()::release)
            notifyItemRemoved(holder.adapterPosition)
        }
    }
}

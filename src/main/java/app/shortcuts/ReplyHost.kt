package app.shortcuts

import android.app.Notification
import android.app.PendingIntent
import android.content.SharedPreferences
import android.view.View
import java.util.concurrent.atomic.AtomicInteger

/**
 * A notification, or an entry of the home feed, shown on the home screen: at [slot] of the grid
 * over [span] cells, with a header row when [hasHeader]. Its tile can be dragged to another place.
 */
open class ReplyHost(
    @JvmField val notification: Notification,
    @JvmField var slot: Int,
    @JvmField val span: Int,
    @JvmField val hasHeader: Boolean,
) {
    /** The id FlagStore.draggedHostId holds while this host's tile is dragged. */
    @JvmField
    val id = ids.incrementAndGet()

    fun isSameSlot(other: ReplyHost) = slot == other.slot

    fun isSameSpan(other: ReplyHost) = span == other.span

    /** A host hides while its own tile is dragged ([dragged] holds the dragged host's id). */
    fun isVisible(dragged: AtomicInteger) = dragged.get() != id

    /** A tile drops only at the end of its own host's drag. */
    fun canDropOn(store: FlagStore, view: View) = store.draggedHostId.get() == id

    /** Whether the row of this notification may be swiped away: not while the notification is ongoing. */
    fun canDismiss(@Suppress("UNUSED_PARAMETER") prefs: SharedPreferences) = notification.flags and Notification.FLAG_ONGOING_EVENT == 0

    /** Opens the notification's content; false when it has none, or it was cancelled. */
    fun handleClick(@Suppress("UNUSED_PARAMETER") store: FlagStore, @Suppress("UNUSED_PARAMETER") view: View): Boolean = try {
        notification.contentIntent?.send() != null
    } catch (e: PendingIntent.CanceledException) {
        false
    }

    /** Starts the drag of this host's tile: [state] records it, and with [dragging] the store holds the drag. */
    fun dispatchTile(store: FlagStore, config: TileConfig, state: TileDragState, selectable: Boolean, copy: Boolean, hideSource: Boolean, dragging: Boolean) {
        state.host = this
        state.config = config
        state.selectable = selectable
        state.copy = copy
        state.hideSource = hideSource
        if (dragging) store.draggedHostId.set(id)
    }

    companion object {
        private val ids = AtomicInteger()

        /**
         * Whether a tile of [host] may start a drag from [view]: when no other drag runs and the view
         * is enabled, or when [force]d. Bit 4 of [mask] leaves force at its default, false.
         */
        @JvmStatic
        fun checkDrag(host: ReplyHost, store: FlagStore, view: View, force: Boolean, mask: Int) =
            (force && mask and 4 == 0) || (store.draggedHostId.get() == 0 && view.isEnabled)
    }
}

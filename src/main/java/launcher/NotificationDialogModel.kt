package launcher

import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.shortcuts.NotificationReplyAction
import dralalio.launcher.ui.HomeActivity
import org.koin.core.context.GlobalContext

/**
 * What the notification panel shows: every posted notification, the one it was opened for
 * ([primaryItem]), the screen point it opens from, the primary item's
 * reply while the panel is active, and a widget's resizer when it was opened for one.
 */
class NotificationDialogModel(
    @JvmField val primaryItem: NotificationItem,
    private val notifications: Notifications,
    @JvmField val anchor: Point,
    @JvmField val widgetResizer: WidgetResizer? = null,
) {
    @JvmField val adapter = NotificationAdapter()
    @JvmField val replyState = MutableLiveData<NotificationReplyAction?>()

    /** Whether a listed notification may be cleared. */
    @JvmField val canClearAll = MutableLiveData(false)

    /** The dialog that shows this model; [finish] closes it. */
    @JvmField var dialog: NotificationDialog? = null

    val items: List<NotificationItem> get() = adapter.items

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                canClearAll.value = items.any { it.sbn.isClearable }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        })
        adapter.submitItems(currentItems())
    }

    fun currentItems(): List<NotificationItem> = notifications.items.toList()

    /** The reply field takes the focus and the keyboard as soon as a reply shows. */
    fun autoFocusReply() = true

    fun setActive(active: Boolean) {
        replyState.value = if (active) primaryItem.reply else null
    }

    fun clearAll() {
        items.filter { it.sbn.isClearable }.forEach { notifications.cancel(it) }
        adapter.submitItems(currentItems())
    }

    fun finish() {
        dialog?.dismiss()
    }

    companion object {
        /**
         * Opens the panel for [item] on [host], from [anchor]; none while another panel uses the
         * views. Its reply becomes active once the reveal shows the panel.
         */
        @JvmStatic
        fun show(host: HomeActivity, item: NotificationItem, anchor: Point, resizer: WidgetResizer? = null): NotificationDialog? {
            if (host.replyBinding().attached) return null
            GlobalContext.get().get<Services>().replyDrafts.current = item.sbn.key
            val model = NotificationDialogModel(item, GlobalContext.get().get(), anchor, resizer)
            return NotificationDialog(host, model).also { model.dialog = it }
        }
    }
}

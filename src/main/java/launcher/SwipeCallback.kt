/*
 * Lets a notification row be swiped left or right only when its notification is clearable. The
 * swipe removes the row from the adapter and cancels the notification through Notifications.
 */
package launcher

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** A sideways swipe dismisses a notification that may be cleared. */
class SwipeCallback(private val adapter: NotificationAdapter, private val notifications: Notifications) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun getSwipeDirs(view: RecyclerView, holder: RecyclerView.ViewHolder) =
        if (adapter.items.getOrNull(holder.adapterPosition)?.sbn?.isClearable == true) super.getSwipeDirs(view, holder) else 0

    override fun onMove(view: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) = false

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
        notifications.cancel(adapter.removeAt(holder.adapterPosition))
    }
}

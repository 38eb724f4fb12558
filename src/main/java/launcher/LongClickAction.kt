package launcher

import android.app.PendingIntent
import android.view.View

/** A long press on the panel's header opens [item]'s notification and closes the panel. */
class LongClickAction(private val item: NotificationItem, private val dialog: NotificationDialog, private val id: Int) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        try {
            item.sbn.notification.contentIntent?.send()
        } catch (e: PendingIntent.CanceledException) {
            return false
        }
        dialog.dismiss()
        return true
    }
}

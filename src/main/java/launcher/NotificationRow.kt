/*
 * Shows the title of the first item in Notifications and hides the row when the list is empty.
 * run() does the refresh, and it is registered as a change listener only while the view is
 * attached to a window, so a detached row gets no updates.
 */
package launcher

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity

/** The home screen's row of the newest notification. A tap opens the notification panel for it, from the row's centre. */
class NotificationRow(private val host: HomeActivity, private val notifications: Notifications) :
    Runnable, View.OnAttachStateChangeListener {
    private lateinit var view: TextView

    fun attach(root: ViewGroup) {
        view = LayoutInflater.from(host).inflate(R.layout.notification_row, root, false) as TextView
        view.setOnClickListener { notifications.items.firstOrNull()?.let(::open) }
        view.addOnAttachStateChangeListener(this)
        root.addView(view)
        run()
    }

    private fun open(item: NotificationItem) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The panel opens from the row's centre in screen coordinates: a row at (40, 900) that is
        // 200 by 60 gives (140, 930).
        NotificationDialogModel.show(host, item, Point(location[0] + view.width / 2, location[1] + view.height / 2))
    }

    override fun run() {
        val item = notifications.items.firstOrNull()
        view.visibility = if (item == null) View.GONE else View.VISIBLE
        view.text = item?.title
    }

    override fun onViewAttachedToWindow(v: View) {
        notifications.listeners.add(this)
        run()
    }

    override fun onViewDetachedFromWindow(v: View) {
        notifications.listeners.remove(this)
    }
}

package launcher

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.shortcuts.ActionResponder
import java.util.concurrent.CopyOnWriteArrayList

/** The notifications the [NotificationListener] got, newest first; [listeners] run on each change. */
class Notifications(private val responder: ActionResponder) {
    @JvmField val items = ArrayList<NotificationItem>()
    @JvmField val listeners = CopyOnWriteArrayList<Runnable>()

    /** The connected listener, through which notifications are cancelled. */
    @JvmField var service: NotificationListenerService? = null

    /** A repost replaces the notification of the same key. */
    fun post(sbn: StatusBarNotification) {
        items.removeAll { it.sbn.key == sbn.key }
        items.add(0, NotificationItem(sbn, responder))
        changed()
    }

    fun remove(key: String) {
        if (items.removeAll { it.sbn.key == key }) changed()
    }

    /** Dismisses [item]: the system cancels it and it leaves the list. */
    fun cancel(item: NotificationItem) {
        service?.cancelNotification(item.sbn.key)
        remove(item.sbn.key)
    }

    private fun changed() = listeners.forEach { it.run() }
}

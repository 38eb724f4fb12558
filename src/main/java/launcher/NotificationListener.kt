/*
 * Feeds the system's notification callbacks into the Notifications store that Koin supplies. The
 * store holds this service as its route for cancelling only between connect and disconnect.
 */
package launcher

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import org.koin.core.context.GlobalContext

/** Receives the posted notifications once the user gave the launcher notification access. */
class NotificationListener : NotificationListenerService() {
    private val notifications: Notifications by lazy { GlobalContext.get().get() }

    override fun onListenerConnected() {
        notifications.service = this
        // Notifications already showing when the service connects are posted one by one, and the
        // array may be null.
        activeNotifications?.forEach { notifications.post(it) }
    }

    override fun onListenerDisconnected() {
        notifications.service = null
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) = notifications.post(sbn)

    override fun onNotificationRemoved(sbn: StatusBarNotification) = notifications.remove(sbn.key)
}

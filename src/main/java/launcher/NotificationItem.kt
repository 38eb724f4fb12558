package launcher

import android.app.Notification
import android.service.notification.StatusBarNotification
import app.shortcuts.ActionResponder
import app.shortcuts.NotificationReplyAction
import app.shortcuts.ReplyHost

/** A posted notification as the panel lists it: its app, title and text, and the reply it takes. */
class NotificationItem(@JvmField val sbn: StatusBarNotification, responder: ActionResponder) {
    @JvmField val key = AppKey(sbn.packageName, sbn.user)
    @JvmField val title: CharSequence? = sbn.notification.extras.getCharSequence(Notification.EXTRA_TITLE)
    @JvmField val text: CharSequence? = sbn.notification.extras.getCharSequence(Notification.EXTRA_TEXT)

    /** The first action whose remote input takes typed text. */
    @JvmField val reply: NotificationReplyAction? = sbn.notification.actions?.firstNotNullOfOrNull { action ->
        action.remoteInputs?.firstOrNull { it.allowFreeFormInput }?.let {
            NotificationReplyAction(ReplyHost(sbn.notification, 0, 1, false), responder, action, action.actionIntent, it, it.choices?.toList().orEmpty())
        }
    }

    private var seen = false

    fun isNew() = !seen

    fun markSeen() {
        seen = true
    }
}

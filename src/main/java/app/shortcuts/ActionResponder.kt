package app.shortcuts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.RemoteInput

/** Answers notification actions: sends a reply through the action's remote input and pending intent. */
class ActionResponder(private val context: Context) {
    fun reply(action: NotificationReplyAction, text: CharSequence) {
        val intent = Intent()
        RemoteInput.addResultsToIntent(arrayOf(action.remoteInput), intent, Bundle().apply { putCharSequence(action.remoteInput.resultKey, text) })
        action.pendingIntent.send(context, 0, intent)
    }
}

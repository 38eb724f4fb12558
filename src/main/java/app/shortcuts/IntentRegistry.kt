/*
 * Registers one receiver for the locale-change broadcast when built and passes each delivered
 * intent that has an action to every listener in receivers.
 */
package app.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Hands the system broadcasts the launcher follows (the locale change) to its [receivers]. */
class IntentRegistry(context: Context) {
    interface Receiver {
        fun onIntentReceived(intent: Intent, action: String)
    }

    val receivers: MutableList<Receiver> = ArrayList()

    init {
        LocaleChecker.remember()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action ?: return
                // Iterating a copy lets a listener add or remove listeners during delivery without
                // breaking the loop.
                receivers.toList().forEach { it.onIntentReceived(intent, action) }
            }
        }, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }
}

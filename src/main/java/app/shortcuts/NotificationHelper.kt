package app.shortcuts

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Asks for the notification access the launcher's notification features need: it opens the
 * system's notification access screen, and the notification prompt is done.
 */
class NotificationHelper(private val context: Context, private val onboarding: OnboardingManager) {
    fun requestPermission() {
        context.startActivity(
            Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        onboarding.setFlag(16L, true)
    }
}

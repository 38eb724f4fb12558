package app.shortcuts

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Hands the app context to the parts that Koin makes, and tells what the device offers. */
class ContextProvider(@JvmField val context: Context) {
    /** Whether the device offers the notification access that the notification prompt asks for. */
    val enabled: Boolean
        get() = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).resolveActivity(context.packageManager) != null

    init {
        // MIUI keeps its full-screen gesture navigation switch under this global setting.
        DeviceCompat.fullScreenGestures = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0
    }

    companion object
}

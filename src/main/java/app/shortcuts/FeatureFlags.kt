package app.shortcuts

import android.os.Build

/** What this device's Android offers the launcher. */
object FeatureFlags {
    /** Deep shortcuts can be pinned through LauncherApps (Android 7.1 on). */
    @JvmField
    var pinSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
}

/*
 * Reads the debuggable flag at app startup, stores it on LauncherApplication, and only in
 * debuggable builds turns on StrictMode thread and VM checks and plants a Timber debug tree.
 */
package dralalio.launcher.core.startup

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.StrictMode
import androidx.startup.Initializer
import app.shortcuts.StrictModeSettings
import dralalio.launcher.core.LauncherApplication
import timber.log.Timber

class DebuggingInitializer : Initializer<Unit> {

    /**
     * No other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<Initializer<*>>> = emptyList()

    override fun create(context: Context) {
        // Masks the single FLAG_DEBUGGABLE bit, so any nonzero result means a debuggable build.
        val isDebug =
            0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        LauncherApplication.isDebuggable = isDebug
        if (isDebug) {
            // Main-thread disk reads and writes are allowed, and every other detected violation is
            // logged and shown in a dialog.
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .permitDiskReads()
                    .permitDiskWrites()
                    .penaltyLog()
                    .penaltyDialog()
                    .build()
            )
            val vmPolicy = StrictMode.VmPolicy.Builder().apply {
                detectLeakedSqlLiteObjects()
                detectActivityLeaks()
                detectLeakedClosableObjects()
                detectLeakedRegistrationObjects()
                detectFileUriExposure()
                // These three checks depend on the StrictModeSettings flags as they read at this
                // moment.
                if (StrictModeSettings.detectCleartextNetwork) {
                    detectCleartextNetwork()
                }
                if (StrictModeSettings.detectContentUri) {
                    detectContentUriWithoutPermission()
                }
                if (StrictModeSettings.detectCredentialProtected) {
                    detectCredentialProtectedWhileLocked()
                }
            }
            // VM violations are only logged.
            StrictMode.setVmPolicy(vmPolicy.penaltyLog().build())
            Timber.plant(Timber.DebugTree())
        }
    }
}

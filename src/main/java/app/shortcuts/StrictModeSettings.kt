package app.shortcuts

import android.os.Build

/**
 * The StrictMode checks that DebuggingInitializer turns on only where the platform has them.
 */
object StrictModeSettings {
    val detectCleartextNetwork = Build.VERSION.SDK_INT >= 23
    val detectContentUri = Build.VERSION.SDK_INT >= 26
    val detectCredentialProtected = Build.VERSION.SDK_INT >= 29
}

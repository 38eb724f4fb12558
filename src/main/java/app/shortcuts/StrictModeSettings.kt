package app.shortcuts

import android.os.Build

/**
 * The StrictMode checks that DebuggingInitializer turns on only where the platform has them.
 */
object StrictModeSettings {
    val detectCleartextNetwork = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    val detectContentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    val detectCredentialProtected = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

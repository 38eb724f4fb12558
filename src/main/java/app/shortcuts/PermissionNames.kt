package app.shortcuts

import android.Manifest

/** The permissions the launcher asks for. */
object PermissionNames {
    const val FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
}

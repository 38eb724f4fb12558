/*
 * Answers permission questions from the launcher's own grants, read through the support library's
 * self check.
 */
package app.shortcuts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Tells whether the launcher holds a permission. */
class PermissionChecker(private val context: Context) {
    /**
     * Either location grade counts, so coarse alone is enough; any() stops at the first granted
     * one.
     */
    fun hasLocationPermission() =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}

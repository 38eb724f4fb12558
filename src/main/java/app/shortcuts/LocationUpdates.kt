/*
 * Turns one fused location request into a suspending call that yields the first fix, or null when
 * the request fails or is refused for lack of permission.
 */
package app.shortcuts

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for one fresh fix, of high accuracy or balanced; null when location is off or not permitted. */
suspend fun FusedLocationProviderClient.awaitLocationUpdate(highAccuracy: Boolean): Location? =
    suspendCancellableCoroutine { cont ->
        val request = LocationRequest().setNumUpdates(1).setPriority(
            if (highAccuracy) LocationRequest.PRIORITY_HIGH_ACCURACY else LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        )
        // The active check stops a fix from resuming the wait a second time after it has already
        // ended.
        val listener = LocationListener { if (cont.isActive) cont.resume(it) }
        try {
            if (!requestLocationUpdates(request, listener, Looper.getMainLooper()).isSuccessful) cont.resume(null)
        } catch (e: SecurityException) {
            cont.resume(null)
        }
        // Cancelling the wait removes the listener from the client.
        cont.invokeOnCancellation { removeLocationUpdates(listener) }
    }

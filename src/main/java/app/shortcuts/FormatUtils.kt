package app.shortcuts

import android.location.Address

/** Text forms of places. */
object FormatUtils {
    /** The place's name: its town (or the nearest larger area) and its country. */
    @JvmStatic
    fun formatAddress(address: Address): String =
        listOfNotNull(address.locality ?: address.subAdminArea ?: address.adminArea, address.countryName)
            .joinToString(", ")
}

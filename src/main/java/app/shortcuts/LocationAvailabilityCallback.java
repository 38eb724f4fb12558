package app.shortcuts;

import com.google.android.gms.location.LocationAvailability;

/**
 * Told whether location is available.
 */
public interface LocationAvailabilityCallback {
    void onAvailability(LocationAvailability availability);
}

package app.shortcuts;

import com.google.android.gms.location.LocationAvailability;

/**
 * Told whether location is available.
 */
public interface Callback {
    void onAvailability(LocationAvailability availability);
}

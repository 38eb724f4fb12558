package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Play services' location listener (no Play services here). */
public interface LocationListener {
    void onLocationChanged(Location location);
}

package com.google.android.gms.location;

/**
 * Stand-in for Play services' location client (no Play services here): it must be connected
 * before use, and location is never available.
 */
public class LocationClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public LocationAvailability getLocationAvailability(String packageName) {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() first.");
        }
        return new LocationAvailability(false);
    }
}

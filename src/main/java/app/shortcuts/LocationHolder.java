/*
 * Wraps one location client in a final field, read directly or through getClient.
 */
package app.shortcuts;

import com.google.android.gms.location.LocationClient;

/**
 * Holds the location client.
 */
public final class LocationHolder {
    public final LocationClient client;

    public LocationHolder(LocationClient client) {
        this.client = client;
    }

    public LocationClient getClient() {
        return client;
    }
}

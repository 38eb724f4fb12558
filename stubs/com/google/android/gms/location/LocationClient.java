package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

/**
 * Stand-in for Play services' location client (no Play services here): it must be connected
 * before use. Location is available to a package that holds a location permission while one of
 * Android's LocationManager providers is on.
 */
public class LocationClient {
    private final Context context;
    private boolean connected;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void connect() {
        connected = true;
    }

    public LocationAvailability getLocationAvailability(String packageName) {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() first.");
        }
        PackageManager packages = context.getPackageManager();
        boolean permitted = packages.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName)
                == PackageManager.PERMISSION_GRANTED;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return new LocationAvailability(permitted && FusedLocationProviderClient.providerFor(
                manager, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY) != null);
    }
}

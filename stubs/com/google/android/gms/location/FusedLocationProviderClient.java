package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' fused location client: fixes and the last known location come from
 * Android's LocationManager. High accuracy uses GPS; balanced uses the
 * network provider where it is on, else GPS.
 */
public final class FusedLocationProviderClient {
    private static final Map<LocationListener, android.location.LocationListener> LISTENERS = new HashMap<>();
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The enabled provider for the priority, or null when none is on. */
    static String providerFor(LocationManager manager, int priority) {
        if (priority != LocationRequest.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
    }

    /** The newest last known location of the providers. Throws SecurityException without the permission. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationListener listener, Looper looper) {
        // Unlike Play services, which blends its sources, each request here uses the one provider
        // picked at request time, and the empty onProviderDisabled means fixes just stop if that
        // provider is turned off.
        String provider = providerFor(manager, request.getPriority());
        if (provider == null) {
            return Tasks.forException(new IllegalStateException("Location is off"));
        }
        final int[] left = {request.getNumUpdates()};
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (--left[0] <= 0) {
                    removeLocationUpdates(listener);
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (LISTENERS) {
            LISTENERS.put(listener, platformListener);
        }
        manager.requestLocationUpdates(provider, 0L, 0f, platformListener, looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener;
        synchronized (LISTENERS) {
            platformListener = LISTENERS.remove(listener);
        }
        if (platformListener != null) {
            manager.removeUpdates(platformListener);
        }
        return Tasks.forResult(null);
    }
}

package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services' settings client: the device's location settings, read from
 * Android's LocationManager. They are fine while a provider that the request
 * can use is on; otherwise the failure opens the system's location settings.
 */
public final class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            if (FusedLocationProviderClient.providerFor(manager, locationRequest.getPriority()) == null) {
                return Tasks.forException(new ResolvableApiException(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}

package com.google.android.gms.location;

/** Stand-in for Play services' LocationSettingsResponse (no Play services here). */
public final class LocationSettingsResponse {
}

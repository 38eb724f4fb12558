package com.google.android.gms.location;

/** Stand-in for Play services' LocationRequest: how a fix is wanted. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;
    private boolean waitForAccurateLocation;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return numUpdates;
    }

    /**
     * FusedLocationProviderClient here never reads this flag. In Play services it holds back the
     * first fix until an accurate one arrives.
     */
    public LocationRequest setWaitForAccurateLocation(boolean wait) {
        this.waitForAccurateLocation = wait;
        return this;
    }

    public boolean isWaitForAccurateLocation() {
        return waitForAccurateLocation;
    }
}

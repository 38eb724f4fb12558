package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Play services' ResolvableApiException: a failure the user can fix on the screen
 * that its intent opens.
 */
public class ResolvableApiException extends Exception {
    private final Intent resolution;

    public ResolvableApiException(Intent resolution) {
        super("Resolution required");
        this.resolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(resolution, requestCode);
    }
}

package app.shortcuts;

import android.os.Build;

/**
 * What the running Android version offers.
 */
public final class SdkInfo {
    /** Configuration.getLocales, from API 24. */
    public static final boolean hasLocaleList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    /** PendingIntent.send with activity options, from API 23. */
    public static final boolean supportsSendOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    private SdkInfo() {
    }
}

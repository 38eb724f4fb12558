package app.shortcuts;

import android.os.Build;

/**
 * What the running Android version offers.
 */
public final class SdkInfo {
    /** Configuration.getLocales, from API 24. */
    public static final boolean hasLocaleList = Build.VERSION.SDK_INT >= 24;

    private SdkInfo() {
    }
}

package app.shortcuts;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * TEMPORARY: only setAppLocale of pending/.../BillingHelper.java, for BaseLauncherActivity, until
 * that file is brought back whole (SdkInfo.hasLocaleList inlined as the API 24 check).
 */
public final class BillingHelper {
    public static final void setAppLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        if (!DialogUtils.areEqual(locale, Build.VERSION.SDK_INT >= 24 ? configuration.getLocales().get(0) : configuration.locale)) {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}

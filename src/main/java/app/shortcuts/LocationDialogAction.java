/*
 * Fills in a dialog builder for fixing the weather location. It sets the title, adds a cancel
 * button and attaches a text-input layout. Both handlers get the same weather manager and weak
 * activity reference, and it returns Unit as a one-argument Kotlin function.
 */
package app.shortcuts;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import dralalio.launcher.R;

public final class LocationDialogAction extends Lambda implements Function1 {
    public final WeatherManager weatherManager;
    public final WeakReference<BaseLauncherActivity> activityRef;

    public LocationDialogAction(WeatherManager weatherManager, WeakReference<BaseLauncherActivity> activityRef) {
        super(1);
        this.weatherManager = weatherManager;
        this.activityRef = activityRef;
    }

    @Override
    public Object invoke(Object dialog) {
        // Any argument that is not a DialogBuilder throws ClassCastException here.
        final DialogBuilder builder = (DialogBuilder) dialog;
        builder.setTitle(R.string.weather_location_fixed);
        builder.setNegativeButton(R.string.button_cancel, new CancelClickListener(weatherManager, activityRef, null));
        builder.setLayout(R.layout.dialog_content_text_input, new TextInputInit(weatherManager, activityRef));
        return Unit.INSTANCE;
    }
}

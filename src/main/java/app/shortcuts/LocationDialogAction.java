package app.shortcuts;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import dralalio.launcher.R;

/**
 * Fills the fixed-location dialog with its title, a cancel button and a text-input view.
 */
public final class LocationDialogAction extends Lambda implements Function1 {
    public final WeatherManager repository;
    /**
     * Held weakly so the dialog callbacks do not keep the activity reachable.
     */
    public final WeakReference<BaseLauncherActivity> locationRef;

    public LocationDialogAction(WeatherManager weatherManager, WeakReference<BaseLauncherActivity> locationRef) {
        // Passes 1, matching the single argument the method below takes.
        super(1);
        this.repository = weatherManager;
        this.locationRef = locationRef;
    }

    @Override
    public Object invoke(Object obj) {
        final DialogBuilder builder = (DialogBuilder) obj;
        builder.setTitle(R.string.weather_location_fixed);
        builder.setNegativeButton(R.string.button_cancel, new CancelClickListener(repository, locationRef, null));
        builder.setLayout(R.layout.dialog_content_text_input, new TextInputInit(repository, locationRef));
        return Unit.INSTANCE;
    }
}

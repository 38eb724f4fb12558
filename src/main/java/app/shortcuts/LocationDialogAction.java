package app.shortcuts;

import java.lang.ref.WeakReference;

import app.shortcuts.DbGwBO2Ulx7AVuieCgNTlLa3lR0s;
import app.shortcuts.Iy3nRZk8Oeh;
import app.shortcuts.wpTFbJPYe8WtP;
import dralalio.launcher.R;

/**
 * Fills the fixed-location dialog with its title, a cancel button and a text-input view.
 */
public final class LocationDialogAction extends wpTFbJPYe8WtP implements Iy3nRZk8Oeh {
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
    public Object NB9SgLD8Z8Dj4UWZtT(Object obj) {
        final DialogBuilder.Content content = (DialogBuilder.Content) obj;
        content.setTitle(R.string.weather_location_fixed);
        content.setNegativeButton(R.string.button_cancel, new CancelClickListener(repository, locationRef, null));
        content.setCustomView(R.layout.dialog_content_text_input, new TextInputInit(repository, locationRef));
        return DbGwBO2Ulx7AVuieCgNTlLa3lR0s.IFSQqPedhHh930fBL0aeXmuL;
    }
}

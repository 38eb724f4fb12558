package app.shortcuts;

import android.content.Context;

/**
 * The state behind a header: its context and where it gets location from.
 */
public final class HeaderState {
    public final Context context;
    public final LocationHolder locationHolder;

    public HeaderState(Context context, LocationHolder locationHolder) {
        this.context = context;
        this.locationHolder = locationHolder;
    }
}

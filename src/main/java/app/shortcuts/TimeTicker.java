package app.shortcuts;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;

/**
 * Tells its listeners of each clock change while the home screen is resumed; the home screen's
 * lifecycle reaches it through {@link HomeActivityLifecycleCallbacks}.
 */
public interface TimeTicker extends HomeActivityLifecycleCallbacks.Listener {
    void addListener(Listener listener);

    void removeListener(Listener listener);

    interface Listener {
        /** The clock changed; time is the current time in milliseconds. */
        void onTick(long time);
    }
}

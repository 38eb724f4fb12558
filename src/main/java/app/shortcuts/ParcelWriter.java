package app.shortcuts;

import android.os.IBinder;

/**
 * Turns a binder into the interface it carries.
 */
public interface ParcelWriter {
    Object unwrapBinder(IBinder binder);
}

package app.shortcuts;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder helpers.
 */
public final class BinderUtils {
    private BinderUtils() {
    }

    /** The local interface a binder carries under its own descriptor, else the binder; null for null. */
    public static Object asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        try {
            IInterface local = binder.queryLocalInterface(binder.getInterfaceDescriptor());
            return local != null ? local : binder;
        } catch (RemoteException e) {
            return binder;
        }
    }
}

/*
 * A Handler bound to the given Looper, adding no behaviour.
 */
package app.shortcuts;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}

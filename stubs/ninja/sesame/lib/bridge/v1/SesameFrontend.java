package ninja.sesame.lib.bridge.v1;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Sesame app's bridge library. init connects at once and calls back onConnect;
 * disconnect calls back onDisconnect; the integration state is whether the bridge is connected;
 * the app config intent opens the Sesame app for one app's shortcuts.
 */
public final class SesameFrontend {
    public static final String PACKAGE = "ninja.sesame.app.edge";

    private static SesameInitOnComplete connection;

    private SesameFrontend() {
    }

    public static void init(Context context, SesameInitOnComplete callback) {
        connection = callback;
        callback.onConnect();
    }

    public static void disconnect(Context context) {
        SesameInitOnComplete callback = connection;
        connection = null;
        if (callback != null) {
            callback.onDisconnect();
        }
    }

    public static boolean getIntegrationState(Context context) {
        return connection != null;
    }

    public static Intent createAppConfigIntent(String packageName) {
        return new Intent(Intent.ACTION_MAIN).setPackage(PACKAGE).putExtra("packageName", packageName);
    }
}

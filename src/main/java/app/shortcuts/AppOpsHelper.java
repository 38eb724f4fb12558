/*
 * Static app-op helpers: one forwards a proxied op note to AppOpsManagerCompat, and the nested API
 * 29 class fetches the AppOpsManager, checks an op through it and gives the context's op package
 * name.
 */
package app.shortcuts;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.core.app.AppOpsManagerCompat;

/**
 * App-op checks.
 */
public final class AppOpsHelper {
    private AppOpsHelper() {
    }

    public static int noteProxyOpNoThrow(Context context, String op, String proxiedPackageName) {
        return AppOpsManagerCompat.noteProxyOpNoThrow(context, op, proxiedPackageName);
    }

    /** Calls of API 29. */
    public static final class Api29Impl {
        private Api29Impl() {
        }

        /**
         * getSystemService can return null; checkOpNoThrow accepts that null and answers
         * MODE_IGNORED.
         */
        public static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        /** Without a manager the op counts as ignored. */
        public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
            return manager == null ? AppOpsManager.MODE_IGNORED : manager.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }
    }
}

/*
 * Gathers unrelated static helpers: precondition checks, intent and settings-extra builders, a
 * content query that always closes its cursor, animator timing, a binary table-directory reader,
 * typed Bundle access, a permission plus app-op check, locale switching, and billing JSON parsing
 * and formatting. It also logs or reports errors. The helpers share no mutable state, only the
 * static constants and instances declared at the top. The same class also implements four listener
 * and factory interfaces with empty or delegating bodies, so one instance can serve all four
 * roles.
 */
package app.shortcuts;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import dralalio.launcher.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class BillingHelper implements ViewListener, MapFactory, ValueInterpolator, ViewRecycler {

    /**
     * Never assigned in this class; state and sharedInstance below are separate instances created
     * at class load.
     */
    public static BillingHelper sInstance;
    public static final Marker completingAlready = new Marker("COMPLETING_ALREADY");
    public static final Marker completingWaitingChildren = new Marker("COMPLETING_WAITING_CHILDREN");
    public static final Marker completingRetry = new Marker("COMPLETING_RETRY");
    public static final Marker tooLateToCancel = new Marker("TOO_LATE_TO_CANCEL");
    public static final Marker sealed = new Marker("SEALED");
    public static final BooleanFlag disabledFlag = new BooleanFlag(false);
    public static final BooleanFlag enabledFlag = new BooleanFlag(true);
    public static final BillingHelper state = new BillingHelper();
    /**
     * Attribute ids in the order name, id, tag; the container variant below drops id.
     */
    public static final int[] fragmentAttrs = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] fragmentContainerViewAttrs = new int[]{android.R.attr.name, android.R.attr.tag};
    public static final Helper helper = new Helper();
    public static final ViewRecycler sharedInstance = new BillingHelper();

    public BillingHelper() {
    }

    /**
     * The marker argument is ignored; this builds the same empty instance as the no-argument
     * constructor.
     */
    public BillingHelper(DefaultConstructorMarker marker) {
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Returns the reference unchanged so the check can wrap an expression inline; a null message
     * becomes the text "null" through String.valueOf.
     */
    public static Object requireNonNull(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * A SecurityException or SQLiteException from the query leaves the cursor null, and the
     * callback is then skipped without any error reaching the caller.
     */
    public static final void queryCursor(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String sortOrder, CursorCallback callback) {
        Cursor cursor;
        try {
            cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
        } catch (SecurityException e) {
            cursor = null;
        } catch (SQLiteException e) {
            cursor = null;
        }
        if (cursor != null) {
            // On a callback failure the cursor is closed with that throwable and the throwable
            // propagates; on success the cursor is closed with no cause.
            try {
                callback.invoke(cursor);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableUtils.closeFinally(cursor, e);
                }
            }
            CloseableUtils.closeFinally(cursor, null);
        }
    }

    /**
     * The key goes both as a top-level extra and inside the bundle stored under the
     * show-fragment-args extra, so the receiver can find it in either place.
     */
    public static final Intent putSettingsFragmentArgs(Intent intent, String key) {
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", key);
        intent.putExtra(":settings:fragment_args_key", key);
        intent.putExtra(":settings:show_fragment_args", bundle);
        return intent;
    }

    /**
     * Bit 0 of i forces taskOnHome to true whatever was passed; i=0 keeps the argument, i=1 always
     * adds the extra flag.
     */
    public static Intent addNewTaskFlagsWithDefault(Intent intent, boolean taskOnHome, int i) {
        if ((i & 1) != 0) {
            taskOnHome = true;
        }
        addNewTaskFlags(intent, taskOnHome);
        return intent;
    }

    /**
     * NEW_TASK with CLEAR_TASK clears any existing task of the target before it starts;
     * TASK_ON_HOME is added only on request.
     */
    public static final Intent addNewTaskFlags(Intent intent, boolean taskOnHome) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (taskOnHome) {
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        return intent;
    }

    /**
     * The caller's list is changed, because a spacer animator is inserted at index 0. Example:
     * delay 100 with duration 300, plus delay 0 with duration 250, gives maxEnd 400 and a 400 ms
     * spacer. An empty list gets a zero-length spacer.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List aniList) {
        int size = aniList.size();
        long maxEnd = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) aniList.get(i);
            long end = animator.getStartDelay() + animator.getDuration();
            maxEnd = Math.max(maxEnd, end);
        }
        // Empty animator that keeps the set running until the longest animator has finished
        ValueAnimator spacer = ValueAnimator.ofInt(0, 0);
        spacer.setDuration(maxEnd);
        aniList.add(0, spacer);
        animatorSet.playTogether(aniList);
    }
    /**
     * Reads a big-endian directory of 16-byte records (tag, skipped int, unsigned offset, skipped
     * int) to find one table. Inside that table it reads 12-byte group records, and the matching
     * group's offset plus the table offset locates the metadata. A missing table or group, or a
     * buffer underflow, ends in an exception.
     */
    public static MetadataTable readMetadata(ByteBuffer input) {
        try {
            int groupIndex = 0;
            // Works on a duplicate, which has its own position and byte order, so the caller's
            // buffer position and order stay as they were.
            ByteBuffer data = input.duplicate();
            data.order(ByteOrder.BIG_ENDIAN);
            data.position(data.position() + 4);
            int tableCount = data.getShort() & 0xffff;
            if (tableCount > 100) {
                throw new IOException("Cannot read metadata.");
            }
            data.position(data.position() + 6);

            int tableIndex = 0;
            long metaOffset = -1;
            while (true) {
                // Resetting to -1 here matters because metaOffset otherwise still holds the offset
                // of the last record scanned.
                if (tableIndex >= tableCount) {
                    metaOffset = -1;
                    break;
                }
                int tag = data.getInt();
                data.position(data.position() + 4);
                metaOffset = data.getInt() & 0xffffffffL;
                data.position(data.position() + 4);
                if (1835365473 == tag) {
                    break;
                }
                tableIndex++;
            }

            if (metaOffset != -1) {
                data.position((int) (metaOffset - data.position()) + data.position());
                data.position(data.position() + 12);
                long groupCount = data.getInt() & 0xffffffffL;
                while (groupIndex < groupCount) {
                    int groupTag = data.getInt();
                    long groupOffset = data.getInt() & 0xffffffffL;
                    data.getInt();
                    if (1164798569 == groupTag || 1701669481 == groupTag) {
                        // Group offsets are relative to the table start. Example: table at 1000
                        // and group offset 40 give absolute position 1040.
                        data.position((int) (groupOffset + metaOffset));
                        MetadataTable metadata = new MetadataTable();
                        data.order(ByteOrder.LITTLE_ENDIAN);
                        // Absolute getInt reads the root offset without moving the position, so
                        // the metadata root is position plus rootOffset. Example: 1040 + 8 gives
                        // 1048.
                        int rootOffset = data.getInt(data.position());
                        metadata.reset(data.position() + rootOffset, data);
                        return metadata;
                    }
                    groupIndex++;


                }
            }
            throw new IOException("Cannot read metadata.");
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass out unchanged through rethrow, which
            // always throws; the throw keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }


    public static int checkNonNegative(int index, String errorMessage) {
        if (index < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return index;
    }
    /**
     * An absent key or null value yields defaultValue. isAssignableFrom accepts subclasses.
     * Example: a Long stored where String is expected throws IllegalStateException.
     */
    public static Object getBundleValue(Bundle bundle, String key, Class clazz, Object defaultValue) {
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (!clazz.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, clazz.getCanonicalName(), value.getClass().getCanonicalName()));
        }
        return value;
    }
    /**
     * Only Double and Long keep their types; any other value is stored as its toString, so Integer
     * 5 becomes "5". A null value throws NullPointerException.
     */
    public static void putBundleValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    public static int checkAppOpPermission(Context context, String permission) {
        String op;
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String callingPackage = context.getPackageName();
        // The platform permission is checked first, so a denied manifest permission returns before
        // any app-op lookup.
        if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(permission);
        } else {
            op = null;
        }
        // Before Android M, and for permissions with no mapped op, a granted platform permission
        // is enough.
        if (op == null) {
            return PermissionChecker.PERMISSION_GRANTED;
        }
        if (callingPackage == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PermissionChecker.PERMISSION_DENIED;
            }
            callingPackage = packagesForUid[0];
        }
        // isSelf holds when the context's package name equals the resolved calling package. On
        // Android Q and later both the calling uid and this process's uid must be allowed.
        boolean isSelf = android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), callingPackage);
        int mode;
        if (!isSelf) {
            mode = AppOpsHelper.noteProxyOpNoThrow(context, op, callingPackage);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppOpsManager mgr = AppOpsHelper.Api29Impl.getAppOpsManager(context);
            mode = AppOpsHelper.Api29Impl.checkOpNoThrow(mgr, op, Binder.getCallingUid(), callingPackage);
            if (mode == AppOpsManager.MODE_ALLOWED) {
                mode = AppOpsHelper.Api29Impl.checkOpNoThrow(mgr, op, myUid, AppOpsHelper.Api29Impl.getOpPackageName(context));
            }
        } else {
            mode = AppOpsHelper.noteProxyOpNoThrow(context, op, callingPackage);
        }
        // Every op mode other than MODE_ALLOWED means the app op refuses it.
        return mode != AppOpsManager.MODE_ALLOWED ? PermissionChecker.PERMISSION_DENIED_APP_OP : PermissionChecker.PERMISSION_GRANTED;
    }


    /**
     * The unchecked cast to the type variable lets any throwable leave without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
    public static final void setAppLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();


        // The current locale is the first entry of the locale list when SdkInfo.hasLocaleList is
        // set, else the legacy single locale; nothing is updated when they already match.
        if (!Intrinsics.areEqual(locale, SdkInfo.hasLocaleList ? configuration.getLocales().get(0) : configuration.locale)) {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static final String formatBillingResult(BillingResult result) {
        // Example: response code 3 with debug message "x" gives "Billing code 3: x".
        return StringBuilders.create("Billing code ").append(result.getResponseCode()).append(": ").append(result.getDebugMessage()).toString();
    }

    /**
     * A "productIds" key takes precedence over "productId". If "productIds" is present but not an
     * array, the list stays empty and "productId" is not consulted.
     */
    public static final String getPurchaseProductIds(Purchase purchase) {

        List<String> productIds = new ArrayList<String>();

        Purchase source = purchase;
        JSONObject json = purchaseJson(purchase.getOriginalJson());
        if (json.has("productIds")) {
            JSONArray idArray = json.optJSONArray("productIds");
            if (idArray != null) {
                for (int i = 0; i < idArray.length(); i++) {
                    productIds.add(idArray.optString(i));
                }
            }
        } else if (json.has("productId")) {
            productIds.add(json.optString("productId"));
        }
        return (String) ListUtils.firstItem(productIds);
    }
    // The purchase's JSON as the billing library received it; the library has parsed it already.
    private static JSONObject purchaseJson(String originalJson) {
        try {
            // Malformed JSON surfaces as IllegalArgumentException wrapping the JSONException.
            return new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Same lookup order as getPurchaseProductIds, applied to a history record's JSON.
     */
    public static final String getHistoryProductIds(PurchaseHistoryRecord purchaseHistoryRecord) {

        List<String> productIds = new ArrayList<String>();

        PurchaseHistoryRecord source = purchaseHistoryRecord;
        JSONObject json = purchaseJson(purchaseHistoryRecord.getOriginalJson());
        if (json.has("productIds")) {
            JSONArray idArray = json.optJSONArray("productIds");
            if (idArray != null) {
                for (int i = 0; i < idArray.length(); i++) {
                    productIds.add(idArray.optString(i));
                }
            }
        }
        else if (json.has("productId")) {
            productIds.add(json.optString("productId"));
        }
        return (String) ListUtils.firstItem(productIds);

    }


    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Logs the cause and its stack frames joined by newlines; the limit of -1 means every frame is
     * included.
     */
    public static void logException(Throwable cause, String description, int i) {
        Logger.instance.log("logException: message: null cause: " + cause + "\nstackTrace: " + ArraysKt.joinToString(cause.getStackTrace(), "\n", "", "", -1, "...", null));

    }

    public static int checkNonNegative(int index) {
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        return index;
    }

    public static void checkArgumentMessage(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void reportException(Throwable e, String description, int i) {
        ErrorReporter.report(e, null);
    }
    /**
     * A StateBox whose state is set is replaced by that state; any other value, including a box
     * with a null state, is returned unchanged.
     */
    public static final Object unwrapResult(Object result) {
        StateBox box = result instanceof StateBox ? (StateBox) result : null;
        if (box != null) {
            IncompleteState boxedState = box.state;
            if (boxedState != null) {
                return boxedState;
            }
        }

        return result;
    }


    public static final Lazy createTransformer(Function0 spec) {
        return ColorTypeAdapter.create(3, spec);
    }

    /**
     * The user sees only a generic localized message; the actual throwable goes to ErrorReporter.
     */
    public static void showErrorToast(Throwable e, Context context, String description, int i) {
        Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
        ErrorReporter.report(e, null);
    }

    @Override
    public Object getStableId() {
        return StableIds.INSTANCE.get().value();
    }

    @Override
    public void onItemsChanged(ItemHolder holder, List updates) {
    }
    @Override
    public Object interpolate(ValueReader from, float progress) {
        return ValueInterpolation.interpolate(from, progress);
    }
    @Override
    public Object createEmptyMap() {
        // Each call returns a fresh sorted concurrent map, so callers never share one.
        return new ConcurrentSkipListMap();
    }

    @Override
    public List getItems(ItemHolder holder) {
        // Returns the immutable shared empty list, so callers must not add to it.
        return Collections.emptyList();
    }
}

package app.shortcuts;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Starts the intent, using the clicked view's screen bounds and launch options,
 * and shows an error message when the activity cannot be started.
 */
public final class LaunchActivityLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public Object send;
    public final Intent pendingIntent;
    public final Context mContent;

    public LaunchActivityLambda(Intent intent, Context content, Continuation<? super LaunchActivityLambda> continuation) {
        super(3, (Continuation)continuation);
        this.pendingIntent = intent;
        this.mContent = content;
    }

    @Override
    public Object invoke(Object scope, Object view, Object continuation) {
        View clickedView = (View) view;
        Continuation cont = (Continuation) continuation;
        LaunchActivityLambda lambda = new LaunchActivityLambda(
                this.pendingIntent,
                this.mContent,
                cont);
        lambda.send = clickedView;
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        View view;

        // Rethrows if the incoming result is a failure, before any launch work.
        ResultKt.throwOnFailure(obj);
        view = (View) this.send;
        Intent mPendingIntent = this.pendingIntent;
        final Context mContext = this.mContent;
        BillingHelper.addNewTaskFlagsWithDefault(mPendingIntent, false, 1);
        Rect screenBounds;
        // With no view, the intent carries no source bounds.
        if (view == null) {
            screenBounds = null;
        } else {
            screenBounds = ViewUtils.getScreenBounds(view);
        }
        mPendingIntent.setSourceBounds(screenBounds);
        Bundle bundle = ActivityOptionsFactory.INSTANCE.getBundle(view);
        Bundle mBroadcastId;
        // Options from the view take priority; otherwise the default options are used.
        if (bundle == null) {
            mBroadcastId = ActivityOptions.makeBasic().toBundle();
        } else {
            mBroadcastId = bundle;
        }
        try {
            mContext.startActivity(mPendingIntent, mBroadcastId);
        } catch (ActivityNotFoundException e) {
            ToasterExtKt.showMessage(mContext, R.string.error_app_not_available, mContext, 0);
        } catch (Exception exception) {
            ErrorReporter.reportError(mContext, R.string.error_unknown, mContext, 0, exception, null);
        }
        return Unit.INSTANCE;
    }

}

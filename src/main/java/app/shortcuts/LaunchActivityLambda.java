/*
 * A suspend lambda over a scope, a view and a continuation. invoke builds a fresh copy bound to
 * the clicked view and runs its body at once, without suspending.
 */
package app.shortcuts;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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

    /**
     * Set only on the copy that invoke creates. A null view leaves the intent with no source
     * bounds.
     */
    public Object clickedView;
    public final Intent intent;
    public final Context context;

    public LaunchActivityLambda(Intent intent, Context context, Continuation<? super LaunchActivityLambda> continuation) {
        super(3, (Continuation)continuation);
        this.intent = intent;
        this.context = context;
    }

    @Override
    public Object invoke(Object scope, Object view, Object continuation) {
        View clickedView = (View) view;
        LaunchActivityLambda lambda = new LaunchActivityLambda(
                this.intent,
                this.context,
                (Continuation) continuation);
        lambda.clickedView = clickedView;
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        View view;

        // Rethrows when the result passed in is a failure, before any work is done.
        ResultKt.throwOnFailure(result);
        view = (View) this.clickedView;
        Intent intent = this.intent;
        final Context context = this.context;
        BillingHelper.addNewTaskFlagsWithDefault(intent, false, 1);
        Rect screenBounds;
        if (view == null) {
            screenBounds = null;
        } else {
            screenBounds = ViewUtils.getScreenBounds(view);
        }
        // Passing null clears any source bounds left on the intent from an earlier launch.
        intent.setSourceBounds(screenBounds);
        Bundle bundle = ActivityOptionsFactory.INSTANCE.getBundle(view);
        Bundle options;
        // Options from the view take priority; otherwise the default options are used.
        if (bundle == null) {
            options = ActivityOptions.makeBasic().toBundle();
        } else {
            options = bundle;
        }
        try {
            // The ActivityNotFoundException handler must come before the general Exception
            // handler, because Java rejects a catch that an earlier broader catch already covers.
            // Any other failure is reported with the error_unknown message and the exception.
            context.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            ToasterExtKt.showMessage(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
        } catch (Exception exception) {
            ErrorReporter.reportError(context, R.string.error_unknown, context, Toast.LENGTH_SHORT, exception, null);
        }
        return Unit.INSTANCE;
    }

}

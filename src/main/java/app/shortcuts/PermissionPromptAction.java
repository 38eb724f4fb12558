/*
 * Coroutine action for the Sesame prompt: when permissionFlow is true it records that the
 * permission prompt was seen and requests it, otherwise it records the promotion as dismissed and
 * dismisses the integration.
 */
package app.shortcuts;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class PermissionPromptAction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final boolean permissionFlow;
    public final SesameIntegration integration;

    public PermissionPromptAction(boolean permissionFlow, SesameIntegration integration, Continuation<? super PermissionPromptAction> continuation) {
        super(3, (Continuation) continuation);
        this.permissionFlow = permissionFlow;
        this.integration = integration;
    }

    @Override
    public Object invoke(Object scope, Object view, Object continuation) {
        // Each call runs a fresh copy bound to the caller's continuation straight away; scope and
        // view are ignored and the result is always Unit.
        new PermissionPromptAction(this.permissionFlow, this.integration, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        DecoderContext.throwOnFailure(result);
        if (this.permissionFlow) {
            // The preference is written before the request, so it stays set even if
            // requestPermissionPrompt throws.
            Prefs.putBoolean(this.integration.host.preferences, "dralalio.launcher.key.SESAME_PERMISSION_SEEN", true);
            this.integration.requestPermissionPrompt();
        } else {
            Prefs.putBoolean(this.integration.host.preferences, "dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", true);
            SesameIntegration.dismiss(this.integration);
        }
        return Unit.INSTANCE;
    }
}

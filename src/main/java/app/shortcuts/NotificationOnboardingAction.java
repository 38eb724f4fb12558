/*
 * Click handler for the NOTIFICATION_ONBOARDING prompt, shared as the INSTANCE singleton. It
 * resolves a NotificationHelper from Koin and calls requestPermission on it.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinScopeComponent;

public final class NotificationOnboardingAction extends Lambda<Unit> implements
    Function2<Prompt, View, Unit> {
  public static final NotificationOnboardingAction INSTANCE = new NotificationOnboardingAction();

  public NotificationOnboardingAction() {
    super(2);
  }

  @Override
  public Unit invoke(Prompt prompt, View view) {
    // Prompt is held through its KoinComponent type, so the root-scope branch can call getKoin on
    // it. A KoinScopeComponent is instead asked for its own scope.
    KoinComponent component = prompt;
    ((NotificationHelper) (component instanceof KoinScopeComponent
        ? ((KoinScopeComponent) component).getScope()
        : component.getKoin().getScopeRegistry().getRootScope()).get(
        Reflection.getOrCreateKotlinClass(NotificationHelper.class),
        null,
        null
    )).requestPermission();
    return Unit.INSTANCE;
  }
}

/*
 * Click handler for the WELLBEING_ANALYTICS_OPT_IN prompt, shared as the INSTANCE singleton. It
 * resolves a SettingsBundle from Koin and queues an OptInTask on that bundle's task queue.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinScopeComponent;

public final class WellbeingResearchAction extends Lambda<Unit> implements
    Function2<Prompt, View, Unit> {
  public static final WellbeingResearchAction INSTANCE = new WellbeingResearchAction();

  public WellbeingResearchAction() {
    super(2);
  }

  @Override
  public Unit invoke(Prompt prompt, View view) {
    // The bundle comes from the prompt's scope when the prompt is a KoinScopeComponent, else from
    // the root scope.
    SettingsBundle settingsBundle = (SettingsBundle) (prompt instanceof KoinScopeComponent
        ? ((KoinScopeComponent) prompt).getScope()
        : prompt.getKoin().getScopeRegistry().getRootScope()).get(
        Reflection.getOrCreateKotlinClass(SettingsBundle.class),
        null,
        null
    );
    // The task is queued rather than run inline. It receives true and the same bundle whose queue
    // holds it.
    settingsBundle.taskQueue.enqueue(new OptInTask(true, settingsBundle));
    return Unit.INSTANCE;
  }
}

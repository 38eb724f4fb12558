/*
 * Click handler for the calendar prompt, shared as the INSTANCE singleton. When invoked with the
 * prompt and its view, it resolves a CalendarManager from Koin and calls refreshEvents on it.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinScopeComponent;

public final class CalendarHomeEventsAction extends Lambda<Unit> implements
    Function2<Prompt, View, Unit> {
  public static final CalendarHomeEventsAction INSTANCE = new CalendarHomeEventsAction();

  public CalendarHomeEventsAction() {
    super(2);
  }

  /**
   * The manager comes from the prompt's own scope when the prompt is a KoinScopeComponent,
   * otherwise from the Koin root scope, so unscoped prompts work too.
   */
  @Override
  public Unit invoke(Prompt prompt, View view) {
    ((CalendarManager) (prompt instanceof KoinScopeComponent
        ? ((KoinScopeComponent) prompt).getScope()
        : prompt.getKoin().getScopeRegistry().getRootScope()).get(
        Reflection.getOrCreateKotlinClass(CalendarManager.class),
        null,
        null
    )).refreshEvents();
    return Unit.INSTANCE;
  }
}

/*
 * Click handler for the PRO_ONBOARDING_WEATHER prompt, shared as the INSTANCE singleton. It
 * resolves a WeatherManager from Koin and calls showWeatherDialog on it.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinScopeComponent;

public final class WeatherPromptAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
  public static final WeatherPromptAction INSTANCE = new WeatherPromptAction();

  public WeatherPromptAction() {
    super(2);
  }

  /**
   * The manager is looked up in the prompt's own scope when the prompt is a KoinScopeComponent,
   * otherwise in the Koin root scope.
   */
  @Override
  public Unit invoke(Prompt prompt, View view) {
    ((WeatherManager) (prompt instanceof KoinScopeComponent
        ? ((KoinScopeComponent) prompt).getScope()
        : prompt.getKoin().getScopeRegistry().getRootScope())
        .get(Reflection.getOrCreateKotlinClass(WeatherManager.class), null, null)).showWeatherDialog();
    return Unit.INSTANCE;
  }
}

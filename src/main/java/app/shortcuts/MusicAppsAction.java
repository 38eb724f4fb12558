/*
 * Click handler for the ENABLE_MEDIA_SECTION prompt, shared as the INSTANCE singleton. It resolves
 * a StateSource from Koin and writes false into its music state.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinScopeComponent;

public final class MusicAppsAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
  public static final MusicAppsAction INSTANCE = new MusicAppsAction();

  public MusicAppsAction() {
    super(2);
  }

  /**
   * StateSource is found in the prompt's scope when the prompt is a KoinScopeComponent, else in
   * the root scope. The music state is then reached through two getters before the write.
   */
  @Override
  public Unit invoke(Prompt prompt, View view) {
    ((StateSource) (prompt instanceof KoinScopeComponent
        ? ((KoinScopeComponent) prompt).getScope()
        : prompt.getKoin().getScopeRegistry().getRootScope()).get(
        Reflection.getOrCreateKotlinClass(StateSource.class),
        null,
        null
    )).getMusic().getState().setMusicEnabled(false);
    return Unit.INSTANCE;
  }
}

/*
 * Tracks which onboarding prompts have been handled as bits of a long stored in SharedPreferences,
 * and maps each single-bit flag to a SesameAction. The constructor loads the mask and works out
 * which flags this device and its settings require. If any required flag is missing, it hands them
 * to FlagScheduler, then subscribes to the event hub. createPrompt builds the Prompt for an
 * action, and several of its click lambdas mark their flag through setFlag, which persists the
 * mask and tells the listener which prompt changed. shouldShowPrompt and canShowFlag decide
 * visibility from the mask, the settings switch and launcher features.
 */
package app.shortcuts;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.koin.core.Koin;

public final class OnboardingManager implements OnboardingPrompts, EventHub.Listener, KoinComponent {
  /**
   * Its getEnabled result gates only the notification prompt, flag 16, in canShowFlag.
   */
  public final ContextProvider launcherFeatures;

  public final RemoteConfig remoteConfig;

  public final SharedPreferences preferences;

  /**
   * Supplies getSettings().getEnabled(), which adds flags 1, 1024 and 8192 to the required set and
   * lets canShowFlag offer them. The constructor also subscribes to it.
   */
  public final EventHub featureFlags;

  public final OnboardingListener listener;

  public final DialogScope dialogHost;

  public final Analytics analytics;

  /**
   * Bitmask of handled prompts, where a set bit hides that prompt in canShowFlag. It mirrors the
   * ONBOARDING_FLAGS preference and is written back by setFlag.
   */
  public long state;

  /**
   * Flag-to-action table in which each flag is a distinct power of two, so lookups in either
   * direction find at most one entry.
   */
  public final List<Pair<Long, SesameAction>> prompts;

  public OnboardingManager(
      ContextProvider contextProvider,
      RemoteConfig remoteConfig,
      SharedPreferences preferences,
      EventHub eventHub,
      OnboardingListener listener,
      DialogScope dialogHost,
      Analytics analytics
  ) {
    this.launcherFeatures = contextProvider;
    this.remoteConfig = remoteConfig;
    this.preferences = preferences;
    this.featureFlags = eventHub;
    this.listener = listener;
    this.dialogHost = dialogHost;
    this.analytics = analytics;
    // With nothing stored, the mask starts at 3000, which is bits 8, 16, 32, 128, 256, 512 and
    // 2048, so those prompts begin suppressed.
    this.state = preferences.getLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3000L);
    this.prompts = CollectionsKt.listOf(
        new Pair<>(1L, SesameAction.PRO_ONBOARDING_CALENDAR),
        new Pair<>(4L, SesameAction.PRO_PROMOTION),
        new Pair<>(8L, SesameAction.HIDE_APPS_ONBOARDING),
        new Pair<>(16L, SesameAction.NOTIFICATION_ONBOARDING),
        new Pair<>(32L, SesameAction.LEFT_ALPHABET_ONBOARDING),
        new Pair<>(64L, SesameAction.ONBOARDING_BUNDLE),
        new Pair<>(128L, SesameAction.SEARCH_GESTURE_CHANGED),
        new Pair<>(256L, SesameAction.FAMILIARIZE_ONBOARDING),
        new Pair<>(512L, SesameAction.SETTINGS_ONBOARDING),
        new Pair<>(1024L, SesameAction.PRO_ONBOARDING_WEATHER),
        new Pair<>(2048L, SesameAction.WELLBEING_ANALYTICS_OPT_IN),
        new Pair<>(4096L, SesameAction.XIAOMI_FULL_SCREEN_GESTURES_MIUI_12),
        new Pair<>(8192L, SesameAction.ENABLE_MEDIA_SECTION)
    );

    // The required set is 3064 (bits 8, 16, 32, 64, 128, 256, 512, 2048) when settings are
    // disabled. When they are enabled it is 12281, which is 3064 plus the 9217 bits 1, 1024 and
    // 8192.
    long requiredFlags;
    if (!featureFlags.getSettings().getEnabled()) {
      requiredFlags = 3064L;
    } else {
      requiredFlags = 12281L;
    }
    // areEqual against TRUE treats a missing remote value like false, so only an explicit true
    // drops the wellbeing bit 2048.
    if (Intrinsics.areEqual(
        remoteConfig.getBoolean("disable_wellbeing_opt_in_prompt"), Boolean.TRUE
    )) {
      requiredFlags = requiredFlags & ~2048L;
    }
    // Bit 4096 is added only when three things hold: the manufacturer matches ignoring case,
    // DeviceCompat.fullScreenGestures is set, and the incremental build starts with "V12." (this
    // prefix check is case-sensitive).
    if (StringsKt.equals(Build.MANUFACTURER, "xiaomi", true)
        && DeviceCompat.fullScreenGestures
        && StringsKt.startsWith(Build.VERSION.INCREMENTAL, "V12.", false)) {
      requiredFlags |= 4096L;
    }
    // Scheduling runs only if some required bit is missing. For example, the default 3000 with
    // settings disabled lacks 64 compared with 3064, so the scheduler is called.
    if ((state & requiredFlags) != requiredFlags) {
      FlagScheduler.schedule(requiredFlags, new ScheduleCallback(this));
    }
    // Subscription comes last, after every field has been assigned.
    EventHub.subscribe(eventHub, this, false, 2);
  }

  /**
   * Sets or clears all bits of flag, persists the mask, and notifies the listener with the flag's
   * prompt.
   */
  public final void setFlag(long flag, boolean enabled) {
    // This parses as ((state & flag) == flag) == enabled. It returns early when the flag already
    // has the requested value, so neither a write nor a listener call happens. For a multi-bit
    // flag, "set" means every bit is set.
    if ((state & flag) == flag == enabled) {
      return;
    }
    state = enabled ? (state | flag) : (state & ~flag);
    // apply() queues the preference write asynchronously. The in-memory state is already updated,
    // so later reads through this object see the new value at once.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong("dralalio.launcher.key.ONBOARDING_FLAGS", state);
    editor.apply();
    // The mask is saved before the prompt lookup. A flag with no table entry, such as 2 or a
    // combination like 9, therefore still changes and persists; only the listener call is skipped.
    try {
      listener.onPromptChanged(promptForFlag(flag), this);
    } catch (SwitchCaseException e) {
      // a flag without a prompt is ignored
    }
  }

  /**
   * Linear search for the entry whose flag equals the argument exactly. For example, 64 gives
   * ONBOARDING_BUNDLE, while 65 matches nothing and throws SwitchCaseException.
   */
  public final SesameAction promptForFlag(long flag) {
    Iterator<Pair<Long, SesameAction>> iterator = prompts.iterator();
    Pair<Long, SesameAction> entry = null;
    while (iterator.hasNext()) {
      Pair<Long, SesameAction> element = iterator.next();
      // getFirst() is unboxed for this comparison, so values are compared rather than Long
      // identities.
      if (element.getFirst() == flag) {
        entry = element;
        break;
      }
    }
    SesameAction prompt = null;
    if (entry != null) {
      prompt = entry.getSecond();
    }
    if (prompt == null) {
      throw new SwitchCaseException(String.valueOf(flag));
    } else {
      return prompt;
    }
  }

  /**
   * Builds the Prompt for an action from a message string, button label, icon and click lambda,
   * with the same fixed remaining arguments in every case. Singleton actions are reused;
   * inner-class actions are created per call and bound to this manager.
   */
  @Override
  public Prompt createPrompt(SesameAction action, Prompt.Host host) {
    switch (action) {
      case ONBOARDING_BUNDLE:
        return new Prompt(
            host,
            R.string.onboarding_bundle,
            null,
            R.string.button_show_me_how,
            null,
            R.drawable.ic_light_bulb_24dp,
            null,
            0,
            new OnboardingBundleAction(),
            212
        );
      case SEARCH_GESTURE_CHANGED:
        return new Prompt(
            host,
            R.string.pref_search_gesture_change_message,
            null,
            R.string.button_great,
            null,
            R.drawable.ic_gesture_swipe_up,
            null,
            0,
            new SearchGestureAction(),
            212
        );
      case NOTIFICATION_ONBOARDING:
        return new Prompt(
            host,
            R.string.notification_onboarding_title,
            null,
            R.string.button_enable,
            null,
            R.drawable.ic_message_24dp,
            null,
            0,
            NotificationOnboardingAction.INSTANCE,
            212
        );
      case HIDE_APPS_ONBOARDING:
        return new Prompt(
            host,
            R.string.hide_apps_optimize_app_list,
            null,
            R.string.button_sure,
            null,
            R.drawable.ic_clean_up_24dp,
            null,
            0,
            HideAppsOptimizeAction.INSTANCE,
            212
        );
      case LEFT_ALPHABET_ONBOARDING:
        return new Prompt(
            host,
            R.string.left_alphabet_onboarding_message,
            null,
            R.string.button_okay,
            null,
            R.drawable.ic_arrow_back_24dp,
            null,
            0,
            new LeftAlphabetAction(),
            212
        );
      case FAMILIARIZE_ONBOARDING:
        return new Prompt(
            host,
            R.string.familiarize_onboarding_message,
            null,
            R.string.button_alright,
            null,
            R.drawable.ic_trending_up_24dp,
            null,
            0,
            new FamiliarizeAction(),
            212
        );
      case SETTINGS_ONBOARDING:
        return new Prompt(
            host,
            R.string.settings_onboarding_message,
            null,
            R.string.button_great,
            null,
            R.drawable.settings_gear,
            null,
            0,
            new SettingsOnboardingAction(),
            212
        );
      case XIAOMI_FULL_SCREEN_GESTURES_MIUI_12:
        return new Prompt(
            host,
            R.string.dialog_xiaomi_gesture_navigation_summary,
            null,
            R.string.button_more,
            null,
            R.drawable.ic_gesture_swipe_up,
            null,
            0,
            new XiaomiGestureAction(),
            212
        );
      case PRO_ONBOARDING_WEATHER:
        return new Prompt(
            host,
            R.string.weather_enable_prompt,
            null,
            R.string.button_show_me_how,
            null,
            R.drawable.ic_sun_24dp,
            null,
            0,
            WeatherPromptAction.INSTANCE,
            212
        );
      case PRO_ONBOARDING_CALENDAR:
        return new Prompt(
            host,
            R.string.pref_calendar_home_events_explanation,
            null,
            R.string.button_more,
            null,
            R.drawable.ic_event_24dp,
            null,
            0,
            CalendarHomeEventsAction.INSTANCE,
            212
        );
      case WELLBEING_ANALYTICS_OPT_IN:
        return new Prompt(
            host,
            R.string.wellbeing_research_opt_in,
            null,
            R.string.button_more,
            null,
            R.drawable.ic_volunteer_activism,
            null,
            0,
            WellbeingResearchAction.INSTANCE,
            212
        );
      case ENABLE_MEDIA_SECTION:
        return new Prompt(
            host,
            R.string.music_apps_introduction,
            null,
            R.string.button_more,
            null,
            R.drawable.ic_music_note_24dp,
            null,
            0,
            MusicAppsAction.INSTANCE,
            212
        );
    }
    // Reached for any action without a case, including PRO_PROMOTION, which sits in the flag table
    // but gets no prompt here.
    throw new SwitchCaseException(action);
  }

  /**
   * Maps the action back to its flag and defers to canShowFlag. An action absent from the table
   * throws instead of returning false.
   */
  @Override
  public boolean shouldShowPrompt(SesameAction action) {
    Iterator<Pair<Long, SesameAction>> iterator = prompts.iterator();
    Pair<Long, SesameAction> entry = null;
    while (iterator.hasNext()) {
      Pair<Long, SesameAction> element = iterator.next();
      if (element.getSecond() == action) {
        entry = element;
        break;
      }
    }
    Long flag = null;
    if (entry != null) {
      flag = entry.getFirst();
    }
    if (flag == null) {
      throw new SwitchCaseException(action);
    }
    return canShowFlag(flag);
  }

  /**
   * Visibility rule for one flag, with tests applied in order. For example, 1024 with its bit
   * clear and settings disabled fails the second test and returns false.
   */
  public final boolean canShowFlag(long flag) {
    if ((state & flag) == flag) return false;
    // flags within 9217 (1, 1024, 8192) are only offered while the settings are enabled
    if (((flag & 9217L) == flag) && !featureFlags.getSettings().getEnabled()) {
      return false;
    }
    // Flag 16 also needs launcherFeatures.getEnabled(); any other flag that gets this far is
    // shown.
    if (flag != 16L || launcherFeatures.getEnabled()) {
      return true;
    }
    return false;
  }

  /**
   * Walks powers of two from 1 upward and notifies the listener for those inside 9217, namely 1,
   * 1024 and 8192, the flags whose visibility depends on the settings switch.
   */
  @Override
  public void refreshAllPrompts(RefreshRequest request) {
    long i = 0;
    while (i < 64) {
      long candidateFlag = 1L << i;
      // The loop stops at 16384, the first power above 9217, so 14 candidates are checked.
      if (candidateFlag > 9217) break;
      if ((candidateFlag & 9217L) == candidateFlag) {
        listener.onPromptChanged(promptForFlag(candidateFlag), this);
      }
      i++;
    }
  }

  @Override
  public Koin getKoin() {
    return KoinComponent.Companion.require(this);
  }

  /**
   * Inner click lambdas capture OnboardingManager.this to reach setFlag, analytics, remote config
   * and the dialog host.
   */
  private final class OnboardingBundleAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
    OnboardingBundleAction() {
      super(2);
    }

    @Override
    public Unit invoke(Prompt prompt, View view) {
      setFlag(64L, true);
      Analytics.logEvent(analytics, "onboarding_open_bundle", null, 2);
      // A null remote value falls back to 56 (bits 8, 16, 32). The mask 0x338 keeps only bits 8,
      // 16, 32, 256 and 512, so a remote 0xFFF schedules 0x338, while the default schedules 56
      // unchanged.
      Long bundleFlags = remoteConfig.getLong("onboarding_bundle_flags");
      FlagScheduler.schedule((bundleFlags == null ? 56L : bundleFlags.longValue()) & 0x338L,
          new BundleScheduleCallback(OnboardingManager.this));
      return Unit.INSTANCE;
    }
  }

  private final class SearchGestureAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
    SearchGestureAction() {
      super(2);
    }

    @Override
    public Unit invoke(Prompt prompt, View view) {
      setFlag(128L, true);
      return Unit.INSTANCE;
    }
  }

  private final class LeftAlphabetAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
    LeftAlphabetAction() {
      super(2);
    }

    @Override
    public Unit invoke(Prompt prompt, View view) {
      // Navigation is requested before flag 32 is marked, so the listener hears of the change
      // afterwards.
      DialogScope.DefaultImpls.navigateTo(dialogHost, new ScreenRequest(LeftAlphabetScreen.INSTANCE), null, 2, null);
      setFlag(32L, true);
      return Unit.INSTANCE;
    }
  }

  private final class FamiliarizeAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
    FamiliarizeAction() {
      super(2);
    }

    @Override
    public Unit invoke(Prompt prompt, View view) {
      setFlag(256L, true);
      return Unit.INSTANCE;
    }
  }

  private final class SettingsOnboardingAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
    SettingsOnboardingAction() {
      super(2);
    }

    @Override
    public Unit invoke(Prompt prompt, View view) {
      // Same order as the left-alphabet action: open the settings screen, then mark flag 512.
      DialogScope.DefaultImpls.navigateTo(dialogHost, new ScreenRequest(SettingsScreen.INSTANCE), null, 2, null);
      setFlag(512L, true);
      return Unit.INSTANCE;
    }
  }

  private final class XiaomiGestureAction extends Lambda<Unit> implements Function2<Prompt, View, Unit> {
    XiaomiGestureAction() {
      super(2);
    }

    @Override
    public Unit invoke(Prompt prompt, View view) {
      // Shows a dialog whose callback holds this manager; this lambda sets no flag itself.
      DialogScope.DefaultImpls.showDialog(dialogHost, false, null,
          new XiaomiDialogCallback(OnboardingManager.this), 3, null);
      return Unit.INSTANCE;
    }
  }
}

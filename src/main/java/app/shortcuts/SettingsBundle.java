package app.shortcuts;

import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsBundle {
    public static final Companion Companion = new Companion(null);
    public final FlagStore flagStore;
    public final AppLogger logger;
    public final SharedPreferences preferences;
    public final Scheduler scheduler;
    public final AppDialogHost executor;
    public final StateSource stateSource;
    public final Gate gate;
    public final EventListener2 listener;
    public final WeatherManager weatherManager;
    /** Runs the settings' queued tasks in order, one at a time. */
    public final RunnableQueue taskQueue = new RunnableQueue();
    /** The calendar filter's setting and the scope it is switched in. */
    public final SettingsHostState state;

    {
        // Not paused, the queue drains each task as it comes.
        taskQueue.paused = false;
    }

    /**
     * References are stored as given, with no null checks.
     */
    public final ReportSettings reporter; public SettingsBundle(FlagStore flagStore, AppLogger logger, SharedPreferences preferences, Scheduler scheduler, AppDialogHost executor, StateSource stateSource, app.shortcuts.Gate gate, EventListener2 listener, WeatherManager weatherManager, ReportSettings reporter) { this.flagStore = flagStore; this.logger = logger; this.preferences = preferences; this.scheduler = scheduler; this.executor = executor; this.stateSource = stateSource; this.gate = gate; this.listener = listener; this.weatherManager = weatherManager; this.reporter = reporter;
        this.state = new SettingsHostState(new SettingsHost(flagStore, new BooleanPreference(new PreferencesProvider(preferences), "dralalio.launcher.key.CALENDAR_FILTER", false))); }

    // Bit 0 of mask means "enabled" was not passed and defaults to false.
    public static void setEnabled(SettingsBundle bundle, boolean enabled, int mask)
    { BoolValue boolState; SettingsState settingsState;
        // Bit 0 overrides any passed value with false; other mask bits are ignored.
        if ((mask & 1) != 0) { enabled = false; }
        settingsState = bundle.flagStore.settingsState; boolState = new BoolValue(enabled);
        StateValue stateValue = settingsState.stateValue;
        // The flag is set to true before the value is stored, and is set even when enabled is
        // false.
        stateValue.flag.set(true); stateValue.setValue(boolState); }

    /**
     * Holds no state; the marker argument is unused.
     */
    public static final class Companion { public Companion(DefaultConstructorMarker marker) {}}
}

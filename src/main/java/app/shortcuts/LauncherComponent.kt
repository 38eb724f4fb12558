package app.shortcuts

import android.content.Context
import android.content.SharedPreferences

/** The app's [FlagStore], as ComponentFactory makes it from Koin's definitions. */
class LauncherComponent(
    scope: ComponentScope,
    context: Context,
    preferences: SharedPreferences,
    settingsState: SettingsState,
    dialogScope: DialogScope,
    service: LauncherService,
    controller: LauncherController,
) : FlagStore(scope, context, preferences, settingsState, dialogScope, service, controller)

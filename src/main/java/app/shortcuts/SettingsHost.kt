package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** The calendar filter's setting and the scope it is switched in. */
class SettingsHost(@JvmField val scope: CoroutineScope, @JvmField val calendarFilter: BooleanPreference)

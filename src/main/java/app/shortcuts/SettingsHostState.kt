package app.shortcuts

/** The settings' state: the calendar filter's [host]. */
class SettingsHostState(@JvmField val host: SettingsHost)

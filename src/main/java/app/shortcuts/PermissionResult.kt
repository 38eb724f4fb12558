package app.shortcuts

/** One permission of a request's result, as handed to [SettingsState.PermissionListener]s. */
class PermissionResult(val permission: String, val granted: Boolean)

package app.shortcuts

/** The requester of the calendar permission and what runs when it is granted or denied. */
class CalendarPermissions(
    val state: PermissionRequester,
    val onGranted: PermissionHandler,
    val onDenied: PermissionHandler,
)

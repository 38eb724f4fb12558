package app.shortcuts

/** What CalendarPermissionAction runs in: the calendar's permission requester and answer handlers. */
interface CalendarPermissionScope {
    val permissions: CalendarPermissions
}

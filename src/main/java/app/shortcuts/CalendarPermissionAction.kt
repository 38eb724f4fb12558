package app.shortcuts

suspend fun CalendarPermissionScope.CalendarPermissionAction() {
    // Branches match by ordinal, so reordering the status enum changes which handler runs.
    val status = permissions.state.requestPermission(android.Manifest.permission.READ_CALENDAR)
    // Only the first and third result entries trigger a follow-up; the second needs no action.
    when (status.ordinal) {
        0 -> permissions.onGranted.dispatch()
        2 -> permissions.onDenied.dispatch()
    }
}

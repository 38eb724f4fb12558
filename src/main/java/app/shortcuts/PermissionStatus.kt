package app.shortcuts

/** The answer to a permission request; CalendarPermissionAction reads it by ordinal. */
enum class PermissionStatus { GRANTED, CANCELLED, DENIED }

/*
 * Keeps the events of the next 24 hours for the home screen. refreshEvents launches
 * CalendarPermissionAction in the given scope, and the handlers in permissions then set events.
 * The grant handler reads them through readEvents and sets onboarding flag 1; the deny handler
 * clears them. Outside this class, events can only be read.
 */
package app.shortcuts

import android.content.ContentUris
import android.content.Context
import android.text.format.DateUtils
import android.provider.CalendarContract.Instances
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The calendar events of the home screen. Refreshing asks for the calendar permission; once it is
 * granted the coming day's events are read and the calendar prompt is done, a denial drops them.
 */
class CalendarManager(
    private val context: Context,
    requester: PermissionRequester,
    private val onboarding: OnboardingManager,
    private val scope: CoroutineScope,
) : CalendarPermissionScope {
    var events: List<CalendarEvent> = emptyList()
        private set

    override val permissions = CalendarPermissions(
        requester,
        PermissionHandler {
            events = readEvents()
            onboarding.setFlag(1L, true)
        },
        PermissionHandler { events = emptyList() },
    )

    fun refreshEvents() {
        scope.launch { CalendarPermissionAction() }
    }

    private fun readEvents(): List<CalendarEvent> {
        val now = System.currentTimeMillis()
        // Instances takes the begin and end millis as path segments: with now = 1000 the window is
        // 1000 to 86,401,000, and rows come back sorted by BEGIN.
        val uri = Instances.CONTENT_URI.buildUpon()
            .also { ContentUris.appendId(it, now); ContentUris.appendId(it, now + DateUtils.DAY_IN_MILLIS) }.build()
        val columns = arrayOf(
            Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN, Instances.END, Instances.START_DAY,
            Instances.END_DAY, Instances.ALL_DAY, Instances.STATUS, Instances.EVENT_TIMEZONE,
            Instances.EVENT_LOCATION, Instances.DISPLAY_COLOR,
        )
        // The getters below read by index, so their order must match columns; a null cursor yields
        // no events.
        val cursor = context.contentResolver.query(uri, columns, null, null, Instances.BEGIN) ?: return emptyList()
        // toList runs inside use, so the lazy sequence is read in full before the cursor is
        // closed.
        return cursor.use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                CalendarEvent(
                    it.getLong(0), it.getString(1), it.getLong(2), it.getLong(3), it.getInt(4), it.getInt(5),
                    it.getInt(6) != 0, it.getInt(7), TimeZone.getTimeZone(it.getString(8) ?: "UTC"),
                    it.getString(9) ?: "", it.getInt(10),
                )
            }.toList()
        }
    }
}

/*
 * Flips the calendar filter by reading its value and writing the opposite; the continuation
 * argument is ignored.
 */
package app.shortcuts

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Switches the calendar filter. */
class ToggleBlock(
    private val host: SettingsHost,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = host.calendarFilter.set(!host.calendarFilter.get())
}

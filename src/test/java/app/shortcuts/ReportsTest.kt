/*
 * Checks that ErrorReporter writes an event file only when a ReportController session is open and
 * reporting is enabled. Each event is stored as a JSON file in a directory named after the session
 * id. The controller runs tasks with Runnable::run, so each file exists by the time report
 * returns.
 */
package app.shortcuts

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val root = File(RuntimeEnvironment.getApplication().filesDir, "reports")
    /**
     * Runnable::run executes report tasks synchronously on the test thread.
     */
    private val controller = ReportController(ReportSender(root), Runnable::run)

    @After
    fun tearDown() {
        // Clears the shared controller so later tests do not report into this one.
        ReportController.instance = null
    }

    @Test
    fun reportedErrorBecomesAnEventFileOfTheSessionOnly() {
        ReportController.instance = controller
        ErrorReporter.report(IllegalStateException("no session"))
        assertFalse(root.exists())
        controller.openSession()
        controller.setDisabled(true)
        ErrorReporter.report(IllegalStateException("disabled"))
        assertFalse(root.exists())
        controller.setDisabled(false)
        ErrorReporter.report(IllegalStateException("boom"), null)
        ExceptionReportTask(controller, Date(1500), RuntimeException("late"), Thread.currentThread()).run()

        val dir = File(root, controller.sessionId)
        val files = dir.listFiles(EventFileFilter.INSTANCE)!!.sorted()
        // The session directory holds exactly the two event files and nothing else.
        assertEquals(2, dir.list()!!.size)
        val events = files.map { JSONObject(it.readText(StandardCharsets.UTF_8)) }
        assertEquals(listOf("boom", "late"), events.map { it.getString("message") })
        assertEquals(IllegalStateException::class.java.name, events[0].getString("exception"))
        assertEquals("error", events[0].getString("type"))
        assertFalse(events[0].getBoolean("fatal"))
        // Date(1500) is stored as 1, so the timestamp is in whole seconds with the milliseconds
        // truncated.
        assertEquals(1L, events[1].getLong("timestamp"))
    }
}

/*
 * Robolectric tests of the takeout request flow against a local TakeoutServer, with the tests
 * changing its clock offset, processed data, failure modes and the device's network state. Each
 * request long-clicks the home root to open settings, taps the takeout entry and waits for the
 * dialog that answers. Tests then check which message that dialog shows and what its positive
 * button starts. The server URL reaches the app through a system property, which must be set
 * before HomeActivity is built.
 */
package app.shortcuts

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TakeoutTest {
    /**
     * Property initializers run in order, so the URL is set before home is built below.
     */
    private val server = TakeoutServer().also { System.setProperty(TakeoutApi.SERVER_URL_PROPERTY, it.url()) }
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Closes this test's server.
     */
    @After
    fun stop() = server.close()

    /** Asks for the takeout with [button] (that of the settings screen); the dialog that answers, once it shows. */
    private fun ask(button: () -> View = {
        home.findViewById<View>(R.id.home_root)!!.performLongClick()
        views(dialog(home).window!!.decorView).first { it.id == R.id.settings_takeout }
    }): AlertDialog {
        // Polls up to 500 times, about five seconds, running main looper tasks until the current
        // dialog entry changes to the answer.
        val view = button()
        val before = home.currentEntry
        view.performClick()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (home.currentEntry !== before) break
            Thread.sleep(10)
        }
        return dialog(home)
    }

    private fun AlertDialog.press(which: Int = AlertDialog.BUTTON_POSITIVE) = getButton(which).performClick()

    @Test
    fun theServersAnswersShowTheLinkOrTheirErrorsAndTheButtonsOpenWhatTheySay() {
        // A clock offset of twice the tolerance.
        server.clockOffsetMs = TakeoutServer.CLOCK_TOLERANCE_MS * 2
        val clock = ask()
        assertTrue(shows(home, R.string.analytics_request_clock_not_in_sync))
        // The positive button opens the date settings.
        clock.press()
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(home).nextStartedActivity.action)
        server.clockOffsetMs = 0
        // The clocks agree, but nothing is processed for this instance.
        ask()
        assertTrue(shows(home, R.string.analytics_request_data_nothing_processed))
        val id = GlobalContext.get().get<TakeoutApi>().instanceId
        // Processed data stored under this instance's id.
        server.processed[id] = """{"events":3}"""
        val link = ask()
        assertTrue(shows(home, R.string.analytics_request_data_successful_summary))
        link.press()
        val opened = shadowOf(home).nextStartedActivity
        // The link is the server URL plus /takeout/ and the id, and opening it dismisses the
        // dialog.
        assertEquals(Intent.ACTION_VIEW to "${server.url()}/takeout/$id", opened.action to opened.dataString)
        assertTrue(!link.isShowing)
    }

    @Test
    fun anUnreadableReplyAServerErrorAndNoNetworkWithItsRetry() {
        // A reply that cannot be read shows the unknown error.
        server.behindPortal = true
        ask()
        assertTrue(shows(home, R.string.error_unknown))
        server.behindPortal = false
        server.failing = true
        ask()
        assertTrue(shows(home, R.string.error_no_server_connection))
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = shadowOf(manager)
        // Kept so the network can be restored later.
        @Suppress("DEPRECATION") val connected = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // No active network and no server.
        server.close()
        val offline = ask()
        assertTrue(shows(home, R.string.error_no_network))
        // The data is copied to the new server below.
        server.processed[GlobalContext.get().get<TakeoutApi>().instanceId] = "{}"
        network.setActiveNetworkInfo(connected)
        TakeoutServer().use { back ->
            back.processed.putAll(server.processed)
            System.setProperty(TakeoutApi.SERVER_URL_PROPERTY, back.url())
            // The offline dialog's positive button retries the request.
            ask { offline.getButton(AlertDialog.BUTTON_POSITIVE) }
            assertTrue(shows(home, R.string.analytics_request_data_successful_title))
        }
    }
}

/*
 * Posts notifications straight into a NotificationListener service built by Robolectric, opens the
 * panel by clicking the home screen's notification row, and checks it through the binding
 * HomeActivity hands out. The activity is made on the first open only, so later opens in one test
 * reuse it and its panel. binding and root are getters, read afresh on each use, and idle moves
 * the main looper's clock one second ahead so delayed work runs.
 */
package launcher

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.graphics.Point
import app.shortcuts.swipe
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.TextView
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The notification panel, opened from the home screen's notification row. */
@RunWith(RobolectricTestRunner::class)
class NotificationDialogTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own listener; setupService
     * also runs its onCreate.
     */
    private val listener = Robolectric.setupService(NotificationListener::class.java)
    private lateinit var home: HomeActivity
    private val binding get() = home.replyBinding()
    private val root get() = binding.root

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Every notification comes from com.chat with its own id; reply adds an action whose
     * RemoteInput collects text under the key "answer" and fires a "chat.REPLY" broadcast, and
     * FLAG_MUTABLE lets that text be added to the intent when it is sent.
     */
    private fun post(id: Int, title: String, ongoing: Boolean = false, reply: Boolean = false) {
        val builder = Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(title).setOngoing(ongoing)
        if (reply) {
            val intent = PendingIntent.getBroadcast(app, 0, Intent("chat.REPLY"), PendingIntent.FLAG_MUTABLE)
            builder.addAction(Notification.Action.Builder(null, "Answer", intent).addRemoteInput(RemoteInput.Builder("answer").build()).build())
        }
        listener.onNotificationPosted(StatusBarNotification("com.chat", "com.chat", id, null, 0, 0, builder.build(), Process.myUserHandle(), null, 0L))
    }

    private fun openFromRow() {
        if (!::home.isInitialized) home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.notification_row).performClick()
        idle()
    }

    private fun close() {
        root.findViewById<View>(R.id.dismiss_view).performClick()
        idle()
    }

    @Test
    fun opensUnderItsAnchorWithTheItemsAndFinishesWhenTheSourceAppChanges() {
        post(1, "Ann")
        post(2, "Bob", reply = true)
        openFromRow()
        val row = home.findViewById<TextView>(R.id.notification_row)
        // The row and the panel header both show Bob, posted last.
        assertEquals("Bob", row.text.toString())
        assertEquals(View.VISIBLE, root.visibility)
        assertEquals("Bob", root.findViewById<TextView>(R.id.header_text_view).text.toString())
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)
        val rowAt = IntArray(2).also { row.getLocationOnScreen(it) }
        val panelAt = IntArray(2).also { binding.container.getLocationOnScreen(it) }
        // The row's vertical centre must fall within the panel's on-screen span, so the panel
        // opens at its anchor.
        assertTrue(rowAt[1] + row.height / 2 in panelAt[1]..panelAt[1] + binding.container.height)

        // A change to the source package closes the panel and detaches its binding.
        GlobalContext.get().get<AppChangeMonitor>().onPackageChanged("com.chat", Process.myUserHandle())
        idle()
        assertEquals(View.GONE, root.visibility)
        assertFalse(binding.attached)
    }

    @Test
    fun swipeDismissesOneAndClearAllShowsOnlyWhileAllowed() {
        post(1, "Ann")
        post(2, "Bob", ongoing = true)
        openFromRow()
        val clearAll = root.findViewById<View>(R.id.clear_all_view)
        assertEquals(View.VISIBLE, clearAll.visibility)
        // Index 0 holds ongoing Bob: swiping it changes nothing, while swiping index 1 removes
        // Ann, leaving only Bob in Notifications.
        swipe(binding.recyclerView, 0)
        assertEquals(2, binding.recyclerView.adapter!!.itemCount)
        swipe(binding.recyclerView, 1)
        assertEquals(1, binding.recyclerView.adapter!!.itemCount)
        assertEquals(listOf("Bob"), GlobalContext.get().get<Notifications>().items.map { it.title.toString() })
        // Clear all hides once only the ongoing notification is left.
        assertEquals(View.GONE, clearAll.visibility)
    }

    @Test
    fun typingEnablesSendAndSendFillsTheRemoteInput() {
        post(1, "Bob", reply = true)
        openFromRow()
        val send = root.findViewById<View>(R.id.reply_button_send)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.reply_group).visibility)
        // A notification with a remote input opens with the reply field focused and send disabled
        // while the field is empty.
        assertTrue(binding.replyEditText.hasFocus())
        assertFalse(send.isEnabled)
        binding.replyEditText.setText("On my way")
        assertTrue(send.isEnabled)
        send.performClick()
        // Sending fires the action's broadcast, which Robolectric records; its remote input
        // results hold the typed text under "answer".
        val sent = shadowOf(app).broadcastIntents.last { it.action == "chat.REPLY" }
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent)!!.getCharSequence("answer").toString())
        assertEquals("", binding.replyEditText.text.toString())
        assertFalse(send.isEnabled)
    }

    @Test
    fun closingSavesTheDraftThatComesBackOnReopeningItsOwnNotificationOnly() {
        post(1, "Ann", reply = true)
        post(2, "Bob", reply = true)
        openFromRow()
        // The row opens Bob, the latest, so this draft belongs to Bob.
        binding.replyEditText.setText("Later")
        close()
        assertEquals(View.GONE, root.visibility)
        openFromRow()
        assertEquals(View.VISIBLE, root.visibility)
        assertEquals("Later", binding.replyEditText.text.toString())
        close()
        // Opening Ann's notification directly, at a given point, shows an empty field: a draft
        // comes back only with its own notification.
        NotificationDialogModel.show(home, GlobalContext.get().get<Notifications>().items.first { it.title == "Ann" }, Point(100, 200))
        idle()
        assertEquals("", binding.replyEditText.text.toString())
    }
}

/*
 * Covers what home list items do when tapped, long-pressed or swiped: app launches and their
 * failures, tile binding, the now-playing row of media sessions, item menus with selection and
 * pinning, and deep shortcuts. Two shadows at the end replace platform parts. HomeLauncherApps
 * pins and starts shortcuts and tells the LauncherApps callbacks; RecordingTransportControls
 * records media commands in a list shared by all instances. Tests lay out the home list at 480 by
 * 1600 before reading holders, and idle or poll until asynchronous loads appear.
 */
package app.shortcuts

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemActionsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** The home list's holders, laid out. */
    private class ViewHolders(activity: HomeActivity) {
        // Laid out once per instance; callers make a new instance after data changes so holders
        // match the current rows.
        private val list = activity.findViewById<RecyclerView>(R.id.home_list)!!.also { it.measure(480, 1600); it.layout(0, 0, 480, 1600) }
        operator fun get(position: Int) = list.findViewHolderForAdapterPosition(position)!!
    }

    private fun rowView(activity: HomeActivity, position: Int): View = ViewHolders(activity)[position].itemView

    @Test
    fun tappingAnAppLaunchesItWithBoundsAndOptionsAndFailuresShowTheirMessage() {
        installApp("com.a", "A")
        // The single installed app is the first row.
        val row = rowView(home(), 0)
        row.performClick()
        val started = shadowOf(app).nextStartedActivityForResult
        assertEquals("com.a", started.intent.component!!.packageName)
        // The launch carries the row's screen bounds as source bounds, the new-task flag and
        // non-null options.
        assertEquals(ViewUtils.getScreenBounds(row), started.intent.sourceBounds)
        assertTrue(started.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && started.options != null)
        // Gone from the package manager, the app is not available.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).removePackage("com.a")
        row.performClick()
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast())
        // Any other failure shows the plain error and is reported.
        val denied = object : ContextWrapper(app) {
            // Every start throws a SecurityException, a failure other than an unresolved activity.
            override fun startActivity(intent: Intent, options: Bundle?) = throw SecurityException("denied")
        }
        // Invoked directly with that context, without going through the home list.
        LaunchActivityLambda(Intent(), denied, null).invoke(null, null, null)
        assertEquals(app.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast())
        // The failure is logged under the Launcher tag with the SecurityException attached.
        assertNotNull(ShadowLog.getLogsForTag("Launcher").single { it.throwable is SecurityException })
    }

    @Test
    fun theHomeListPresenterBindsCheckableAndSelectableTiles() {
        val activity = home()
        val notification = Notification.Builder(app, "chat").setContentText("Reply?").build()
        val checkable = ReplyHost(notification, 0, 1, false)
        fun tile(host: ReplyHost, selectable: Boolean) =
            LauncherTileItem(FlagStore.instance, host, DropListener {}, TileConfig(R.layout.home_app_row), TileMeta("Chat"), false, selectable)
        activity.homeList.insert(tile(checkable, false), 0, false)
        activity.homeList.insert(tile(ReplyHost(notification, 1, 1, false), true), 1, false)
        val holder = ViewHolders(activity)[0] as CheckableTileHolder
        // The text reads title, notification text and check state.
        assertEquals("CVh(Chat/Reply?/off)", holder.toString())
        // A press on the touch area is passed on to the check box.
        holder.touchBounds.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(holder.checkBox.isPressed)
        holder.touchBounds.performClick()
        // A click puts the host's id into the list's checked set.
        assertEquals(setOf(checkable.id), activity.homeList.state.checked)
        activity.homeList.notifyItemChanged(0)
        // After the item is rebound, a new holder reads on.
        assertEquals("CVh(Chat/Reply?/on)", (ViewHolders(activity)[0] as CheckableTileHolder).toString())
        val selectable = ViewHolders(activity)[1] as CheckableTileHolder
        // Selectable tiles use a radio button and have no separate touch area.
        assertTrue(selectable.checkBox is RadioButton && selectable.touchBounds == null)
    }

    @Test
    @Config(shadows = [RecordingTransportControls::class])
    fun anActiveSessionShowsNowPlayingThatPlaysPausesSkipsAndOpensThePlayer() {
        installApp("com.t", "T")
        val activity = home()
        // A tile of the home feed stands beside the rows that the sessions bring.
        koin<Database>().writableDatabase.execSQL("INSERT INTO Feed (id, type, item_id, item_type, item_index) SELECT 0, 0, id, 0, 0 FROM App")
        koin<ItemDatabase>().notifyChanged()
        val controller = MediaSession(app, "player").controller
        val art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        shadowOf(controller).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").putBitmap(MediaMetadata.METADATA_KEY_ART, art).build())
        // While playing, the play button shows the pause icon.
        shadowOf(controller).setPlaybackState(state(PlaybackState.STATE_PLAYING))
        shadowOf(controller).setSessionActivity(PendingIntent.getActivity(app, 0, Intent("player.OPEN"), PendingIntent.FLAG_IMMUTABLE))
        // Adding the controller to the session manager is what brings the now-playing row, at
        // position 0.
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        val holder = ViewHolders(activity)[0] as NowPlayingHolder
        assertEquals("Song" to "Band", holder.title.text.toString() to holder.subtitle.text.toString())
        assertTrue((holder.itemView.findViewById<ImageView>(R.id.artwork).drawable as BitmapDrawable).bitmap.sameAs(art))
        assertSame(holder.pauseIcon, holder.playButton.drawable)
        // The buttons are previous, play/pause and next, in that order, as the recorded calls
        // show.
        for (button in holder.buttons) button.performClick()
        // Buffering keeps the shown state; a pause shows the play icon, which plays.
        shadowOf(controller).executeOnPlaybackStateChanged(state(PlaybackState.STATE_BUFFERING))
        shadowOf(controller).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED))
        shadowOf(Looper.getMainLooper()).idle()
        // Holders are looked up again after the state change rebinds the row.
        val paused = ViewHolders(activity)[0] as NowPlayingHolder
        assertSame(paused.playIcon, paused.playButton.drawable)
        paused.playButton.performClick()
        // Pause came from the button while playing, play from the same button once paused.
        assertEquals(listOf("previous", "pause", "next", "play"), RecordingTransportControls.calls)
        paused.itemView.performClick()
        // Clicking the row sends the session's activity intent.
        assertEquals("player.OPEN", shadowOf(app).nextStartedActivity.action)
        // The row goes with its session.
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).clearControllers()
        // Clearing the controllers removes the row from the list.
        assertTrue(activity.homeList.rows.none { it is NowPlayingItem })
        // A long press turns the settings' state off, and the home screen restarts.
        paused.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The long press turns the setting off and finishes the activity for its restart.
        assertTrue(!(koin<SettingsState>().stateValue.value as BoolValue).value && activity.isFinishing)
        // A swiped row goes, and lets go of its session.
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        // Re-adding the controller brings the row back at 0; the swipe removes it and unregisters
        // the row's callbacks from the controller.
        swipe(ViewHolders(activity)[0].itemView.parent as RecyclerView, 0)
        assertTrue(activity.homeList.rows.none { it is NowPlayingItem } && shadowOf(controller).callbacks.isEmpty())
    }

    @Test
    fun withoutSessionArtARowLoadsItsNotificationIconOrShowsThePlaceholder() {
        val controller = MediaSession(app, "player").controller
        // A holder on a bare FrameLayout, outside any list.
        val holder = NowPlayingHolder(FrameLayout(app))
        val artwork = holder.itemView.findViewById<ImageView>(R.id.artwork)
        fun bind(notification: Notification) =
            NowPlayingItem(koin(), MediaSessions.Args(controller, 0, ReplyHost(notification, 0, 1, false))) { _, _ -> }.bind(holder)
        val icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        bind(Notification.Builder(app, "media").setLargeIcon(icon).build())
        // The large icon loads asynchronously, hence the wait.
        idleUntil { artwork.drawable != null }
        assertTrue((artwork.drawable as BitmapDrawable).bitmap.sameAs(icon))
        bind(Notification())
        // With neither session art nor a large icon, the placeholder is a tinted icon drawable.
        assertTrue(artwork.drawable is TintedIconDrawable)
    }

    @Test
    fun longPressOpensTheItemMenuWithItsRowsSelectionPinningAndShareChooser() {
        for ((name, label) in listOf("a" to "Alpha", "b" to "Beta", "g" to "Gamma")) installApp("com.$name", label)
        val shortcuts = listOf("One", "Two", "Three", "Four").map {
            ShortcutInfo.Builder(app, it).setShortLabel(it).setActivity(ComponentName("com.a", "com.a.Main")).setIntent(Intent(Intent.ACTION_VIEW)).build()
        }
        // Four shortcuts for com.a, stored straight in the item database.
        koin<ItemDatabase>().replaceShortcuts("com.a", Process.myUserHandle(), shortcuts)
        val sesame = koin<SesameIntegration>()
        // The open gate with the active and connected flags makes the menu offer the integration's
        // edit row first.
        sesame.host.settings.state = Gate.State(true)
        sesame.integrationActive = true
        sesame.connected = true
        val activity = home()
        // Apps in use come first among the menu's items.
        rowView(activity, 2).performClick()
        rowView(activity, 1).performClick()
        rowView(activity, 1).performClick()
        val list = openMenu(activity)
        fun row(position: Int): View = laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView
        fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else null }
        val rows = (0 until list.adapter!!.itemCount).map { text(it, R.id.label) to text(it, R.id.summary) }
        // Shortcuts come last, sorted by label: Four, One, Three, Two.
        assertEquals(listOf("Edit Sesame shortcuts", "Edit Alpha", "Change icon", "Alpha shortcuts", "Beta", "Gamma", "Alpha", "Four", "One", "Three", "Two"), rows.map { it.first })
        // The summary names the first three shortcuts in stored order and counts the rest, here
        // +1.
        assertEquals("One, Two, Three +1", rows[3].second)
        // Row 0 starts a chooser wrapping an intent for the integration's package.
        row(0).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("ninja.sesame.app.edge", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.`package`)
        // The link row checks; an own row does not move; a second selection needs the pro gate.
        for (position in listOf(3, 6, 4, 5)) row(position).performClick()
        assertEquals(app.getString(R.string.menu_selection_restricted), ShadowToast.getTextOfLatestToast())
        // Checked rows are read after laying the list out again.
        assertEquals(listOf(3, 4), checkedRows(list))
        // Pin pins the selection; closing applies the link row to the app.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1)!!.performClick()
        // apps takes the database as its argument; the wait ends when Alpha (through the link row)
        // and Beta are pinned and Gamma is not.
        idleUntil { koin<ItemDatabase>().let { it.apps(it) }.associate { it.label to it.isPinned } == mapOf("Alpha" to true, "Beta" to true, "Gamma" to false) }
        // Opening this gate lifts the one-selection limit.
        koin<EventHub>().state = Gate.State(true)
        val pro = openMenu(activity)
        for (position in listOf(4, 5)) pro.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // With the gate open, rows 4 and 5 both end up checked alongside 3 and 6.
        assertEquals(listOf(3, 4, 5, 6), checkedRows(pro))
    }

    /**
     * The cast holds only in tests configured with the HomeLauncherApps shadow.
     */
    private val launcherApps get() = shadowOf(app.getSystemService(LauncherApps::class.java)) as HomeLauncherApps

    /** Deep shortcuts of com.a that LauncherApps tells the home screen of, then pins when [pinned]. */
    private fun deepShortcuts(vararg ids: String, pinned: Boolean = true) {
        // Reports com.a as its package, so the shortcuts built with it belong to com.a.
        val context = object : ContextWrapper(app) { override fun getPackageName() = "com.a" }
        for (id in ids) launcherApps.addDynamicShortcut(ShortcutInfo.Builder(context, id).setShortLabel(id).setActivity(ComponentName("com.a", "com.a.Main")).setIntent(Intent(Intent.ACTION_VIEW)).build())
        // Pinning goes through the shadow, which notifies the launcher's callbacks.
        if (pinned) app.getSystemService(LauncherApps::class.java)!!.pinShortcuts("com.a", ids.toList(), Process.myUserHandle())
    }

    /**
     * Every row is expected to be a LauncherItemRow; any other row makes the cast throw.
     */
    private fun labels(activity: HomeActivity) = activity.homeList.rows.map { (it as LauncherItemRow).item.label }

    private fun rowOf(activity: HomeActivity, label: String) = rowView(activity, labels(activity).indexOf(label))

    /** The row of [label] in a menu, which lists each item once. */
    private fun menuRow(list: RecyclerView, label: String) =
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }.single { it.findViewById<TextView>(R.id.label).text == label }

    /**
     * button1 is the dialog's positive button, the pin action here.
     */
    private fun pressPin() = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1)!!.performClick()

    @Test
    @Config(shadows = [HomeLauncherApps::class])
    fun addedAndPinnedShortcutsShowOnTheHomeListAndStartOnTap() {
        installApp("com.a", "A")
        val activity = home()
        deepShortcuts("s1", pinned = false)
        // The legacy install-shortcut extras are deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(IntentRouter.ACTION_INSTALL_SHORTCUT).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent().setClassName("com.a", "com.a.Main")).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Open A"))
        // The broadcast adds "Open A" after the app; the unpinned s1 stays off the list.
        idleUntil { labels(activity) == listOf("A", "Open A") }
        // The added shortcut's menu pins a deep shortcut of its app.
        menuRow(openMenu(activity, rowOf(activity, "Open A")), "s1").performClick()
        pressPin()
        idleUntil { labels(activity) == listOf("A", "Open A", "s1") }
        rowOf(activity, "Open A").performClick()
        // The added shortcut starts its wrapped intent's component.
        assertEquals(ComponentName("com.a", "com.a.Main"), shadowOf(app).nextStartedActivity.component)
        rowOf(activity, "s1").performClick()
        // A deep shortcut starts through LauncherApps, recorded by the shadow, instead of as an
        // activity.
        assertEquals(listOf("s1"), launcherApps.started)
    }

    @Test
    @Config(shadows = [HomeLauncherApps::class])
    fun unpinningAShortcutFromAShortcutsMenuTakesItOffTheHomeList() {
        installApp("com.a", "A")
        val activity = home()
        deepShortcuts("s1", "s2")
        // Pinned deep shortcuts appear after the app's row in id order.
        idleUntil { labels(activity) == listOf("A", "s1", "s2") }
        // In s1's menu, clicking the pinned s2 unchecks it, and Pin then unpins it.
        menuRow(openMenu(activity, rowOf(activity, "s1")), "s2").performClick()
        pressPin()
        idleUntil { labels(activity) == listOf("A", "s1") }
    }

    @Test
    @Config(shadows = [HomeLauncherApps::class])
    fun aRefusedShortcutStartOrPinShowsTheErrorDialog() {
        val activity = home()
        deepShortcuts("s1", "s2")
        // With no app installed, the list holds only the two shortcuts.
        idleUntil { labels(activity) == listOf("s1", "s2") }
        // From here on both start and pin throw this exception.
        launcherApps.refusal = SecurityException("not the default home app")
        val message = app.getString(R.string.error_shortcut_not_default)
        // True when exactly one view in the latest dialog shows the message.
        fun refusalShows() = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, message, View.FIND_VIEWS_WITH_TEXT) }.size == 1
        rowOf(activity, "s1").performClick()
        // The refused start shows the error dialog.
        idleUntil { refusalShows() }
        menuRow(openMenu(activity, rowOf(activity, "s1")), "s2").performClick()
        pressPin()
        // The refused pin shows it too.
        idleUntil { refusalShows() }
    }

    /** Opens the menu of [row] (the first app's) by a long press; its list, laid out. */
    private fun openMenu(activity: HomeActivity, row: View = rowView(activity, 0)): RecyclerView {
        row.performLongClick()
        // Idling lets the long press's dialog show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        return laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.menu_list)!!)
    }

    /**
     * Height 3000 gives every menu row a holder.
     */
    private fun laidOut(list: RecyclerView) = list.also { it.measure(480, 3000); it.layout(0, 0, 480, 3000) }

    private fun checkedRows(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).filter { laidOut(list).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.check).isChecked }

    /**
     * Position 0 at normal speed; only the state code changes.
     */
    private fun state(state: Int) = PlaybackState.Builder().setState(state, 0, 1f).build()
}

/**
 * LauncherApps as Android runs it for the default home app, where Robolectric's does not: pinning
 * tells the callbacks of all the package's shortcuts with their pinned flags; a shortcut starts and
 * pins, or both are refused with [refusal].
 */
@Implements(LauncherApps::class)
class HomeLauncherApps : ShadowLauncherApps() {
    /**
     * Ids of the shortcuts started, in call order.
     */
    val started = ArrayList<String>()
    /**
     * When set, both calls throw it before doing anything else.
     */
    var refusal: RuntimeException? = null

    @Implementation
    override fun pinShortcuts(packageName: String, shortcutIds: List<String>, user: UserHandle) {
        refusal?.let { throw it }
        val all = getShortcuts(LauncherApps.ShortcutQuery().setPackage(packageName).setQueryFlags(3), user)!!
        // The given ids become the whole pinned set: listed ones gain the flag and every other
        // shortcut of the package loses it, so an id left out is unpinned.
        for (info in all) if (info.id in shortcutIds) info.addFlags(ShortcutInfo.FLAG_PINNED) else info.clearFlags(ShortcutInfo.FLAG_PINNED)
        // The base shadow keeps the registered callbacks in a static field, read here by
        // reflection.
        for (callback in ReflectionHelpers.getStaticField<List<android.util.Pair<LauncherApps.Callback, Handler>>>(ShadowLauncherApps::class.java, "callbacks")) {
            // Each callback runs on its own handler with the package's full list.
            callback.second.post { callback.first.onShortcutsChanged(packageName, all, user) }
        }
    }

    @Implementation
    override fun startShortcut(packageName: String, shortcutId: String, sourceBounds: Rect?, startActivityOptions: Bundle?, user: UserHandle) {
        refusal?.let { throw it }
        // Recorded only when no refusal is set.
        started += shortcutId
    }
}

/** Records the transport controls' calls, which Robolectric's sessions do not pass on. */
@Implements(MediaController.TransportControls::class)
class RecordingTransportControls {
    @Implementation
    protected fun play() { calls += "play" }

    @Implementation
    protected fun pause() { calls += "pause" }

    @Implementation
    protected fun skipToNext() { calls += "next" }

    @Implementation
    protected fun skipToPrevious() { calls += "previous" }

    companion object {
        /**
         * One list shared by every instance, in call order.
         */
        val calls = ArrayList<String>()
    }
}

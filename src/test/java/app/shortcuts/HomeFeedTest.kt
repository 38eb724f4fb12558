/*
 * Exercises the home feed through the home activity: widgets added via the settings dialog and the
 * system's pick and bind intents, tiles reordered by drag, and the action panel's resize slider.
 * Widgets come from providers installed in the AppWidgetManager shadow, and the widget host's
 * shadow hands out ids the tests pick. Tiles are the home list's bound holders that are
 * CheckableTileHolder, so off-screen rows are not counted. Order, heights and rows live in the
 * database, so a new activity after a restart shows what was saved.
 */
package app.shortcuts

import android.app.Activity
import android.app.Notification
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import dralalio.launcher.ui.HomeActivity
import launcher.Notifications
import launcher.replyBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home feed from the home screen: widgets added through the system's intents, tiles dragged, the panel's resize slider. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * A getter, so the manager is looked up in the running test's application.
     */
    private val manager get() = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())

    /**
     * One second of main-looper time lets posted and slightly delayed work run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Adds the widget [label] of a provider of this test from the settings; the system's pick binds it, or names it for the bind intent. */
    private fun add(home: HomeActivity, label: String, id: Int, pickBinds: Boolean) {
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName("com.$label", "com.$label.Widget")
            // These three heights become the panel slider's start value and range, checked as 50,
            // 300 and 100 in the panel test.
            minHeight = 100
            minResizeHeight = 50
            maxResizeHeight = 300
            // The label becomes the tile's title; the provider's app carries this process's uid.
            providerInfo = ActivityInfo().apply { nonLocalizedLabel = label; applicationInfo = ApplicationInfo().apply { uid = Process.myUid() } }
        }
        shadowOf(manager).addInstalledProvider(info)
        // The id the host allocates next, which the bind request must carry.
        shadowOf(koin<HomeWidgets>().host).setAppWidgetIdToAllocate(id)
        home.findViewById<View>(R.id.home_root)!!.performLongClick()
        views(dialog(home).window!!.decorView).first { it.id == R.id.settings_add_widget }.performClick()
        // The first request from the settings row is the widget pick intent.
        var request = shadowOf(home).nextStartedActivityForResult
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, request.intent.action)
        // Without pickBinds, the pick answers with a provider, and the home screen then starts a
        // second request naming it; otherwise the pick's own request is answered.
        if (!pickBinds) {
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider))
            request = shadowOf(home).nextStartedActivityForResult
            assertEquals(info.provider, request.intent.getParcelableExtra<ComponentName>(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER))
        }
        assertEquals(id, request.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // The id is bound in the manager before the OK result arrives.
        shadowOf(manager).bindAppWidgetId(id, info.provider)
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idle()
    }

    private fun list(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.home_list)!!

    /**
     * mapNotNull skips positions whose holder is missing or not a tile.
     */
    private fun tiles(home: HomeActivity) = list(home).let { list -> (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as? CheckableTileHolder } }

    private fun titles(home: HomeActivity) = tiles(home).map { it.titleView.text.toString() }

    /**
     * The widget's host view is the third child of the title's parent.
     */
    private fun widget(tile: CheckableTileHolder) = (tile.titleView.parent as ViewGroup).getChildAt(2) as AppWidgetHostView

    /** Drags the tile at [from] past its neighbour ([by] -1 above, 1 below) and lets go. */
    private fun drag(home: HomeActivity, from: Int, by: Int) {
        val list = list(home)
        val holder = list.findViewHolderForAdapterPosition(from)!!
        // One pixel inside the tile's top edge, so the touch lands on it.
        val y = holder.itemView.top + 1f
        // The neighbour's height plus 10 px carries the tile fully past it; by is -1 to go up and
        // 1 to go down.
        val to = y + by * (list.findViewHolderForAdapterPosition(from + by)!!.itemView.height + 10)
        fun send(action: Int, at: Float) = list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, at, 0))
        send(MotionEvent.ACTION_DOWN, y)
        (list.getItemDecorationAt(0) as ItemTouchHelper).startDrag(holder)
        repeat(2) { send(MotionEvent.ACTION_MOVE, to) }
        send(MotionEvent.ACTION_UP, to)
        idle()
    }

    @Test
    fun addedWidgetsShowAsTilesAndADraggedOneKeepsItsPlaceAfterARestart() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Clock binds straight from the pick and Notes through the extra bind request; both end as
        // tiles in the order they were added.
        add(controller.get(), "Clock", 1, true)
        add(controller.get(), "Notes", 2, false)
        assertEquals(listOf("Clock", "Notes"), titles(controller.get()))
        assertEquals(listOf(1, 2), tiles(controller.get()).map { widget(it).appWidgetId })
        // Drags Notes above Clock.
        drag(controller.get(), 1, -1)
        controller.pause().stop().destroy()
        // A fresh activity reads the order back from storage.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("Notes", "Clock"), titles(home))
    }

    @Test
    fun aHiddenTileTakesNoDropASelectedTileKeepsItsCheckAndAnUninstalledAppsTileGoes() {
        val hidden = installApp("com.hidden", "Hidden")
        installApp("com.shown", "Shown")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val db = koin<Database>().writableDatabase
        // One Feed row per installed app; item_index is the comparison package_name = 'com.shown',
        // which SQLite evaluates to 0 or 1, so com.hidden gets 0 and com.shown 1.
        db.execSQL("INSERT INTO Feed (id, type, item_id, item_type, item_index) SELECT 0, 0, id, 0, package_name = 'com.shown' FROM App")
        // flags = 1 is the mark the test gives the hidden app's row.
        db.execSQL("UPDATE App SET flags = 1 WHERE package_name = 'com.hidden'")
        // The SQL bypasses the item database, so its listeners are told explicitly.
        koin<ItemDatabase>().notifyChanged()
        idle()
        tiles(home)[1].checkBox.performClick()
        // The hidden tile dragged down stays first; the shown tile dragged up at the next step
        // does move above it.
        drag(home, 0, 1)
        assertEquals(listOf("com.hidden", "com.shown"), titles(home))
        // The check set before the drag stays on the tile at position 1.
        assertTrue(tiles(home)[1].checkBox.isChecked)
        drag(home, 1, -1)
        assertEquals(listOf("com.shown", "com.hidden"), titles(home))
        // An uninstalled app's tile goes with its row.
        uninstallApp(hidden)
        idle()
        assertEquals(listOf("com.shown"), titles(home))
    }

    @Test
    fun aWidgetsPanelResizesItAndAPanelWithoutOneShowsNoSlider() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        add(home, "Clock", 1, true)
        // Clicking a widget tile opens its panel, headed by the widget's name.
        tiles(home)[0].itemView.performClick()
        idle()
        val root = home.replyBinding().root
        val slider = root.findViewById<Slider>(R.id.action_widget_resize_slider)
        assertEquals("Clock", root.findViewById<TextView>(R.id.header_text_view).text.toString())
        // Range 50 to 300 from the provider's resize limits, current value its 100 minimum height.
        assertEquals(listOf(50f, 300f, 100f), listOf(slider.valueFrom, slider.valueTo, slider.value))
        slider.value = 200f
        idle()
        // A new slider value resizes the widget view and is also stored as the widget's height.
        assertEquals(200, widget(tiles(home)[0]).layoutParams.height)
        assertEquals(listOf(200), koin<ItemDatabase>().widgets().map { it.height })
        root.findViewById<View>(R.id.dismiss_view).performClick()
        idle()
        val notification = Notification.Builder(home, "chat").setContentTitle("Bob").build()
        koin<Notifications>().post(StatusBarNotification("com.chat", null, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0L))
        // A notification row opens the panel for an item without a widget, where the resize layout
        // is hidden.
        home.findViewById<View>(R.id.notification_row).performClick()
        idle()
        assertEquals(View.GONE, root.findViewById<View>(R.id.action_widget_resize_layout).visibility)
    }
}

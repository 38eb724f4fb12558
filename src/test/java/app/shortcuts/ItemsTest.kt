/*
 * Robolectric tests of launcher items, run with native graphics so real drawables are produced.
 * Each test installs fake apps where needed, then builds HomeActivity or takes ItemDatabase,
 * IconRegistry and other objects from Koin and checks one behaviour: home list ordering, icon
 * caching, key rules, the suspending confirmation dialog, tile dragging and the icon search item.
 * Global state that a test changes, such as DragPrefs.enabled, is set back before that test ends.
 */
package app.shortcuts

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemsTest {
    /**
     * Read once when the test instance is created.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** An item that is not a shortcut item, with the confirmation dialog open to the test. */
    private class Plain(key: ItemKey, label: String) : LauncherItem(koin<ItemDatabase>(), ComponentKey("p", "p.A", null), key, "plain", label, title = Title(label)) {
        override fun createIcon(context: Context?): Drawable? = null
        override fun launch(host: FlagStore, view: View?, options: LaunchParams?, bundle: android.os.Bundle?) {}
        suspend fun confirm() = confirmationDialog(0, "key")
    }

    /**
     * The cast assumes every row of the home list is a LauncherItemRow; any other row type would
     * throw.
     */
    private fun labels(activity: HomeActivity) = activity.homeList.rows.map { (it as LauncherItemRow).item.label }

    @Test
    fun homeListSortsAppsByEachOrder() {
        installApp("com.beta", "Beta")
        installApp("com.apple", "Apple")
        installApp("com.avocado", "Avocado")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // With no launches recorded yet, the smart order falls back to alphabetical.
        assertEquals(listOf("Apple", "Avocado", "Beta"), labels(activity))
        // A launch counts a use: the smart order puts the most used app first within its letter.
        val list = activity.findViewById<RecyclerView>(R.id.home_list)!!
        // Giving the list a 480x800 size creates view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 480, 800)
        // Position 1 is Avocado in the alphabetical list.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("com.avocado", shadowOf(app).nextStartedActivity.component!!.packageName)
        // The use count is recorded asynchronously, so the test polls. Avocado moves ahead of
        // Apple inside the letter A, while Beta stays last under B.
        idleUntil { labels(activity) == listOf("Avocado", "Apple", "Beta") }
        // commit writes synchronously, so the reload below already sees smart sort switched off.
        koin<android.content.SharedPreferences>().edit().putBoolean("dralalio.launcher.key.SMART_SORT", false).commit()
        activity.homeList.reload()
        assertEquals(listOf("Apple", "Avocado", "Beta"), labels(activity))
        // The rank order: a higher rank first, then the more used.
        koin<dralalio.launcher.savesystem.Database>().writableDatabase.execSQL("UPDATE App SET rank = 5 WHERE package_name = 'com.beta'")
        val items = koin<ItemDatabase>().let { it.apps(it) }.sortedWith(LauncherItem.rankComparator)
        // Beta comes first with rank 5. Avocado is ahead of Apple because it was launched once.
        assertEquals(listOf("Beta", "Avocado", "Apple"), items.map { it.label })
    }

    @Test
    fun iconsLoadOnceAndCachedIconsDropTogether() = runBlocking {
        installApp("com.a", "A")
        val item = koin<ItemDatabase>().let { it.apps(it) }.single()
        val icon = item.loadIcon(app)
        // The second load returns the cached drawable, not a new one.
        assertSame(icon, item.loadIcon(app))
        // Loading registered the item, and the registry's one reference resolves to this same
        // item.
        assertSame(item, koin<IconRegistry>().items.single().get())
        koin<IconRegistry>().clear()
        // Clearing the registry drops the cached icon, so the next load builds a new drawable.
        assertNotSame(icon, item.loadIcon(app))
        // An item without an icon gets a transparent one, and a non-cacheable item is not registered.
        val plain = Plain(ItemKey(1, 9), "P")
        // Color 0 is ARGB zero, fully transparent.
        assertEquals(0, (plain.loadIcon(app) as android.graphics.drawable.ColorDrawable).color)
        // The count stays at 1, the app item only, because loading Plain's icon registers nothing.
        assertEquals(1, koin<IconRegistry>().items.size)
    }

    @Test
    fun persistabilityAndEqualityByKey() {
        installApp("com.a", "A")
        val info = koin<ItemDatabase>().let { it.apps(it) }.single().info
        val parent = koin<ItemDatabase>()
        // 0x00FFFFFF is the largest first part accepted. Just above it, 0x01000000 fails, and so
        // do a zero first part and a second part of 256.
        assertTrue(AppLauncherItem(parent, info, ItemKey(0x00FFFFFF, 0)).requirePersistable().isPersistable())
        for (key in listOf(ItemKey(0x01000000, 0), ItemKey(0, 0), ItemKey(1, 256))) {
            assertTrue(runCatching { AppLauncherItem(parent, info, key).requirePersistable() }.isFailure)
        }
        // A non-app item fails with IllegalStateException even with a key of the accepted form.
        assertTrue(runCatching { Plain(ItemKey(1, 0), "P").requirePersistable() }.exceptionOrNull() is IllegalStateException)
        val a = Plain(ItemKey(3, 1), "A")
        val b = Plain(ItemKey(3, 1), "B")
        // Equality and hash follow the key alone, even with different labels, while hasSameUid
        // still tells the two instances apart.
        assertTrue(a == b && a.hashCode() == b.hashCode() && !a.hasSameUid(b))
        assertFalse(a == Plain(ItemKey(3, 2), "A"))
    }

    @Test
    fun confirmationDialogTellsWhichButtonClosedIt() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val plain = Plain(ItemKey(1, 9), "P")
        // button1 and button2 are the positive and negative ids of an alert dialog.
        for ((button, expected) in listOf(android.R.id.button1 to true, android.R.id.button2 to false)) {
            // The coroutine starts in FlagStore's scope and suspends until the dialog closes. The
            // first idle lets the dialog show, and the idle after the click resumes the coroutine,
            // so getCompleted finds a result instead of throwing.
            val answer = FlagStore.instance.async { plain.confirm() }
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, answer.getCompleted())
        }
    }

    @Test
    fun tileDragsAndDropsWhileUnlocked() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val store = FlagStore.instance
        val dropped = ArrayList<LauncherTileItem>()
        val host = ReplyHost(android.app.Notification(), 0, 1, true)
        // Each tile records itself in dropped when dropped. Only the host varies between the tiles
        // built here.
        fun tile(host: ReplyHost) = LauncherTileItem(store, host, DropListener { dropped += it }, TileConfig(R.layout.home_app_row), TileMeta("t"), false, true)
        val tile = tile(host)
        activity.homeList.insert(tile, 0, false)
        val view = View(app)
        val state = TileDragState()
        assertTrue(tile.canDrag(state, view))
        tile.onDragStart(state)
        assertSame(host, state.host)
        // While a drag is in progress, the tile reports itself as not visible at 4, 4.
        assertFalse(tile.isVisibleFor(4, 4))
        // A tile whose host has other values cannot start a drag.
        assertFalse(tile(ReplyHost(android.app.Notification(), 1, 1, false)).canDrag(state, view))
        tile.onDrop(state, view)
        assertEquals(listOf(tile), dropped)
        // After the drop the tile is visible again and has an icon padding of 3.
        assertTrue(tile.isVisibleFor(4, 4) && tile.iconPadding == 3)
        // A tile whose host differs only in its last argument counts as the same item.
        assertTrue(tile.isSameItem(tile(ReplyHost(android.app.Notification(), 0, 1, false))))
        // With dragging switched off, canDrag refuses and BaseTile reports locked, while
        // NonRemovableTile never does. The flag is restored at the end for later tests.
        DragPrefs.enabled = false
        assertFalse(tile.canDrag(state, view))
        assertTrue(BaseTile(activity.homeList).isLocked())
        assertFalse(NonRemovableTile(activity.homeList).isLocked())
        DragPrefs.enabled = true
    }

    @Test
    fun customIconSearchLoadsIconsAndResets() = runBlocking {
        installApp("com.avocado", "Avocado")
        installApp("com.beta", "Beta")
        val source = IconSearchSource(koin())
        val item = CustomIconSearchItem(koin(), source)
        var changes = 0
        item.setListener { changes++ }
        // Attaching marks the item active and sets the shared loading flow to true.
        item.onAttached()
        assertTrue(item.active && FlagStore.instance.iconSearchState.loadingFlow.value)
        item.query = "avo"
        // Only Avocado contains "avo", so one result remains.
        source.search("avo")
        assertEquals(listOf("Avocado"), source.results.map { it.label })
        // No icon exists for a result until loadIcon builds it; after that, getIcon returns the
        // same instance.
        assertNull(item.getIcon(0))
        val icon = item.loadIcon(0)
        assertSame(icon, item.getIcon(0))
        assertEquals("avo", item.getTitle().text)
        // Reset clears active, loading, query and title together.
        item.onReset()
        assertTrue(!item.active && !FlagStore.instance.iconSearchState.loadingFlow.value && item.query == null && item.getTitle().text == "")
        // Across attach, query, load and reset, the listener was told of exactly one change.
        assertEquals(1, changes)
    }
}

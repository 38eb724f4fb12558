/*
 * Tests per-app and launcher-wide icon packs with fake packs whose resources live in the test
 * itself. Each pack answers every drawable with a ColorDrawable of its base colour plus the
 * drawable's id, so one colour names both pack and drawable: 0x103 is pack one's drawable for
 * com.b. The helpers measure and lay out lists at fixed sizes so that view holders exist before
 * rows are clicked. They then poll until the icons have loaded.
 */
package app.shortcuts

import android.content.ComponentName
import android.content.IntentFilter
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import java.io.StringReader
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPackageManager

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IconPacksTest {
    private val app = RuntimeEnvironment.getApplication()

    /** An icon pack's resources: its appfilter gives com.a and com.b the drawables 2 and 3, colours [color] + id. */
    private inner class PackResources(private val color: Int) : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
        // Each name maps to its index in the list, so appfilter is 1, a is 2 and b is 3; an
        // unknown name gives -1, raised to 0.
        override fun getIdentifier(name: String, type: String, pkg: String) = listOf("", "appfilter", "a", "b").indexOf(name).coerceAtLeast(0)
        // Drawable 3 of the 0x100 pack gives 0x103, and drawable 2 of the 0x200 pack gives 0x202.
        override fun getDrawable(id: Int, theme: Theme?) = ColorDrawable(color + id)
        override fun getXml(id: Int): XmlResourceParser {
            val parser = Xml.newPullParser().apply {
                // Maps the main activities of com.a and com.b to the drawable names a and b.
                setInput(StringReader("<resources><item component=\"ComponentInfo{com.a/com.a.Main}\" drawable=\"a\"/><item component=\"ComponentInfo{com.b/com.b.Main}\" drawable=\"b\"/></resources>"))
            }
            // A proxy forwards every parser call to the pull parser except close, which returns
            // without acting.
            return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(XmlResourceParser::class.java)) { _, m, args -> if (m.name == "close") null else m.invoke(parser, *args.orEmpty()) } as XmlResourceParser
        }
    }

    /** Installs two apps and two icon packs, and starts the home screen. */
    private fun home(): HomeActivity {
        installApp("com.a", "Alpha")
        installApp("com.b", "Beta")
        for ((pack, color) in listOf("com.pack1" to 0x100, "com.pack2" to 0x200)) {
            // An activity with the icon pack filter is what lets the chooser list the package as a
            // pack.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(pack, pack))
            shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName(pack, pack), IntentFilter(IconPackChooser.ACTION_ICON_PACK))
            // The package manager shadow hands out these resources for the pack's package.
            ShadowPackageManager.resources[pack] = PackResources(color)
        }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** Clicks the row labelled [label] in the dialog shown on [home]. */
    private fun pick(home: HomeActivity, label: String) {
        val decor = dialog(home).window!!.decorView
        // Tall enough for every row to get a holder to click.
        views(decor).filterIsInstance<RecyclerView>().forEach { it.measure(480, 3000); it.layout(0, 0, 480, 3000) }
        (views(decor).first { it is TextView && it.text.toString() == label }.parent.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the icon choice of the first app (Alpha) by its menu, and picks [label]. */
    private fun choose(home: HomeActivity, label: String) {
        row(home).performLongClick()
        pick(home, app.getString(R.string.icon_pack_choose))
        pick(home, label)
    }

    private fun row(home: HomeActivity): View =
        home.findViewById<RecyclerView>(R.id.home_list)!!.also { it.measure(480, 1600); it.layout(0, 0, 480, 1600) }.findViewHolderForAdapterPosition(0)!!.itemView

    private fun icon(view: View) = view.findViewById<ImageView>(R.id.icon).drawable

    @Test
    fun anAppTakesTheIconPickedInAPackSearch() {
        val home = home()
        val heard = ArrayList<String>()
        (koin<AnalyticsConnector>() as AnalyticsHub).registerListener("app", object : AnalyticsHub.EventSubscriber {
            override fun onEvent(name: String, params: Bundle?) { heard += name }
        })
        // Picking pack1 from Alpha's icon choice opens a search in that pack and reports the
        // custom_icon_search event.
        choose(home, "com.pack1")
        assertTrue("custom_icon_search" in heard)
        val picker = dialog(home).window!!.decorView
        val list = picker.findViewById<ViewGroup>(R.id.icon_picker_list)!!
        fun search(query: String) = picker.findViewById<EditText>(R.id.icon_picker_query)!!.apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        search("zzz")
        // No match: the list is empty and the none view shows.
        assertTrue(list.childCount == 0 && picker.findViewById<View>(R.id.icon_picker_none)!!.isShown)
        search("bet")
        // "bet" finds Beta, whose result is pack1's drawable b: 0x100 + 3.
        idleUntil { list.childCount == 1 && (icon(list.getChildAt(0)) as? ColorDrawable)?.color == 0x103 }
        pick(home, "Beta")
        // Alpha's row then takes the picked icon.
        idleUntil { (icon(row(home)) as? ColorDrawable)?.color == 0x103 }
        // The loading flag is back to false once the search has finished.
        assertFalse(FlagStore.instance.iconSearchState.loadingFlow.value)
    }

    @Test
    fun resetNoneAndMoreChangeTheAppsIcon() {
        val home = home()
        choose(home, app.getString(R.string.icon_pack_none))
        // None leaves a ColorDrawable of colour 0 on the row.
        idleUntil { (icon(row(home)) as? ColorDrawable)?.color == 0 }
        choose(home, app.getString(R.string.icon_pack_reset))
        // Reset brings back a drawable that is not a ColorDrawable, unlike either pack's icons.
        idleUntil { icon(row(home)).let { it != null && it !is ColorDrawable } }
        choose(home, app.getString(R.string.icon_packs_more))
        // More opens a dialog with the explanatory text instead of choosing a pack.
        assertTrue(shows(home, R.string.icon_packs_more_text))
    }

    @Test
    fun theSettingsChooseTheLauncherWidePack() {
        val home = home()
        val icons = koin<IconProvider>()
        // Pairs of row label and expected launcher-wide pack; the none row leaves no pack.
        for ((label, pack) in listOf("com.pack2" to "com.pack2", app.getString(R.string.icon_pack_none) to null)) {
            home.findViewById<View>(R.id.home_root)!!.performLongClick()
            views(dialog(home).window!!.decorView).first { it.id == R.id.settings_icon_pack }.performClick()
            pick(home, label)
            assertEquals(pack, icons.iconPack)
            // True both ways: with pack2, Alpha's row shows 0x202 (0x200 + drawable a's 2); with
            // none, its colour is anything else.
            idleUntil { (icon(row(home)) as? ColorDrawable)?.color == 0x202 == (pack != null) }
        }
    }
}

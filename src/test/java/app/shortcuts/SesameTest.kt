/*
 * Robolectric tests of SesameIntegration, obtained from Koin while HomeActivity runs. They show
 * how the Sesame prompts on the home screen follow three things: whether the Sesame package is
 * installed, the integration setting gate, and the stored permission-seen flag. They also cover
 * the settings sheet's texts and buttons, and the shortcut cache that is cleared when two
 * particular preference keys change.
 */
package app.shortcuts

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import ninja.sesame.lib.bridge.v1.SesameShortcut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SesameTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    private val sesame get() = koin.get<SesameIntegration>()
    private val prefs get() = koin.get<SharedPreferences>()
    private val sesamePrompts = listOf(R.string.sesame_pro_promotion_title, R.string.sesame_integration_enable)
    /**
     * Keeps only the two Sesame prompt texts among the launcher's current prompts.
     */
    private fun shown() = koin.get<LauncherRoot>().prompts.map { it.text }.filter { it in sesamePrompts }
    /**
     * Counts as connected only when the integration is active, the bridge is connected and the
     * setting is enabled.
     */
    private fun connected() = sesame.integrationActive && sesame.connected && sesame.isIntegrationEnabled()
    /**
     * Reads a Sesame flag stored under the launcher's key prefix, defaulting to false.
     */
    private fun seen(key: String) = prefs.getBoolean("dralalio.launcher.key.SESAME_$key", false)

    /**
     * Installs or removes the Sesame package in the shadow package manager and broadcasts the
     * matching package intent. It then idles the main looper so receivers have run before the test
     * checks state.
     */
    private fun install(present: Boolean) {
        val name = "ninja.sesame.app.edge"
        val packages = shadowOf(app.packageManager)
        if (present) packages.installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
        }) else packages.deletePackage(name)
        app.sendBroadcast(Intent(if (present) Intent.ACTION_PACKAGE_ADDED else Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$name")))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails at once if the requested dialog button is not visible.
     */
    private fun button(host: DialogHost, which: Int) = dialog(host).getButton(which).also { assertTrue(it.isShown) }

    @Test
    fun theBridgeAndThePromptsFollowTheAppTheSettingAndThePermission() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(emptyList<Int>(), shown())
        install(true)
        // With the app installed but the setting off, only the promotion prompt shows; enabling
        // the setting swaps it for the enable prompt.
        assertEquals(listOf(R.string.sesame_pro_promotion_title), shown())
        sesame.host.settings.state = Gate.State(true)
        assertEquals(listOf(R.string.sesame_integration_enable), shown())
        assertFalse(sesame.integrationActive)
        pressPrompt(home, R.string.sesame_integration_enable)
        assertTrue(shows(home, R.string.sesame_integration_permission) && dialog(home).getButton(DialogInterface.BUTTON_POSITIVE).text == app.getString(R.string.button_enable))
        button(home, DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the permission dialog records it as seen and connects, which clears both
        // prompts.
        assertTrue(seen("PERMISSION_SEEN") && connected())
        assertEquals(emptyList<Int>(), shown())
        sesame.host.settings.state = Gate.State(false)
        assertFalse(sesame.connected)
        // Re-enabling the setting reconnects without asking for permission again.
        sesame.host.settings.state = Gate.State(true)
        assertTrue(connected())
        install(false)
        // Removing the app resets everything, including the permission-seen flag and the edge
        // target.
        assertFalse(sesame.connected || sesame.integrationActive || seen("PERMISSION_SEEN") || sesame.edgeTarget.enabled)
        assertEquals(emptyList<Int>(), shown())
    }

    @Test
    fun theSettingsSheetBuildsItsTextsAndEachButtonWorks() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        sesame.showSettingsSheet(true, null)
        assertNotNull(dialog(home).findViewById(android.R.id.icon))
        assertTrue(shows(home, R.string.sesame_integration_explanation))
        // With the app absent, the positive button opens the help article and the negative button
        // records that the promotion was dismissed.
        button(home, DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("https://help.app.example/article/20-sesame-integration", shadowOf(app).nextStartedActivity.data.toString())
        button(home, DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(seen("PROMOTION_DISMISSED"))

        install(true)
        // After the promotion has been dismissed, installing the app raises no prompt.
        assertEquals(emptyList<Int>(), shown())
        sesame.showSettingsSheet(true, null)
        assertFalse(shows(home, R.string.sesame_integration_permission))
        // Turning on the sheet's single switch enables the integration, so the next sheet includes
        // the permission text.
        views(dialog(home).window!!.decorView).filterIsInstance<SwitchCompat>().single().performClick()
        assertTrue(sesame.host.settings.current().integrationEnabled)
        sesame.showSettingsSheet(true, null)
        assertTrue(shows(home, R.string.sesame_integration_permission))
        // The negative button on that sheet still marks the permission as seen.
        button(home, DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(seen("PERMISSION_SEEN"))
        sesame.updateConnection()
        sesame.showSettingsSheet(false, null)
        assertFalse(shows(home, R.string.sesame_integration_permission))
        // After connecting, the sheet drops the permission text and labels its positive button
        // "keep enabled"; the negative button disables the integration and disconnects.
        assertEquals(app.getString(R.string.button_keep_enabled), button(home, DialogInterface.BUTTON_POSITIVE).text)
        button(home, DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(sesame.host.settings.current().integrationEnabled || sesame.connected)
    }

    @Test
    fun theShortcutCacheKeepsIdsAndClearsOnTheTwoPreferenceKeys() {
        val first = sesame.getOrCreateShortcut(SesameShortcut("a"))!!
        assertSame(first, sesame.getOrCreateShortcut(SesameShortcut("a")))
        // Each new shortcut id gets the next number, starting at 1, while a repeated id returns
        // the cached object.
        assertEquals(listOf(1, 2), listOf(first.id, sesame.getOrCreateShortcut(SesameShortcut("b"))!!.id))
        // A shortcut with a null id yields null.
        assertNull(sesame.getOrCreateShortcut(SesameShortcut(null)))
        prefs.edit().putString("dralalio.launcher.key.OTHER", "x").commit()
        // Changing an unrelated preference key leaves the cache intact.
        assertSame(first, sesame.getOrCreateShortcut(SesameShortcut("a")))
        listOf("SYSTEM_STATE", "ADAPTIVE_ICON_SHAPE_PATH").forEachIndexed { i, key ->
            prefs.edit().putString("dralalio.launcher.key.$key", "x").commit()
            val again = sesame.getOrCreateShortcut(SesameShortcut("a"))!!
            assertNotSame(first, again)
            // Writing SYSTEM_STATE or ADAPTIVE_ICON_SHAPE_PATH empties the cache, so "a" is
            // rebuilt. The numbering carries on (3, then 4) instead of restarting.
            assertEquals(3 + i, again.id)
        }
    }
}

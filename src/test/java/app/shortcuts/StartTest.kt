/*
 * Robolectric tests of launcher startup and of the shared activity behavior: the application's
 * Koin graph and startup initializer, the forced locale, back and escape handling through the
 * navigator, activity and permission results fanned out to listeners, the boot-state check, the
 * home intent, a restart on a settings change, and re-showing a dialog on start. Most tests build
 * HomeActivity fully set up, then drive it or the store's settingsState and navigator. Global
 * state a test changes (default locale, debug flag, Timber trees, StrictMode) is put back so later
 * tests are unaffected.
 */
package app.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.StrictMode
import android.view.KeyEvent
import androidx.startup.AppInitializer
import dralalio.launcher.R
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.core.startup.DebuggingInitializer
import dralalio.launcher.ui.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.util.Locale

/**
 * A bare subclass of the base activity, used to watch the boot-state check on an activity other
 * than the home screen.
 */
class OtherActivity : BaseLauncherActivity()

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Getters, so every use reads the current test's application and its store.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = LauncherApplication.getFlagStore(app)
    private fun prefs() = android.preference.PreferenceManager.getDefaultSharedPreferences(app)
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /**
     * Resets the JVM default locale after each test, so a locale forced in one test does not carry
     * into the next.
     */
    @After
    fun resetLocale() = Locale.setDefault(Locale.US)

    @Test
    fun appStartsKoinWithTheDefinitionsAndRunsTheInitializer() {
        val koin = GlobalContext.get()
        // The store is itself the Koin component, and its parts are the same instances that Koin
        // hands out.
        assertTrue(store is LauncherComponent)
        assertSame(koin.get<SettingsState>(), store.settingsState)
        assertSame(koin.get<DialogScope>(), store.navigator)
        assertSame(koin.get<StateSource>(), store.stateSource)
        assertSame(app, koin.get<ContextProvider>().context)
        koin.get<ShortcutTracker>()
        val owner = object : KoinComponent {}
        // Both invocations resolve through the given component: the first to the store's
        // settingsState, the second to the registered OwnerScope.
        assertSame(store.settingsState, CheckableTileHolderInitializer(owner, null, null).invoke())
        assertSame(koin.get<OwnerScope>(), ServiceLookup(owner, null, null).invoke())
    }

    @Test
    fun debuggingInitializerRanAtStartAndSetsUpADebuggableApp() {
        // The debuggable flag is set only now, after startup has already run.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // It ran when the app started, so startup does not run it again.
        AppInitializer.getInstance(app).initializeComponent(DebuggingInitializer::class.java)
        // Its run at startup came before the flag was set, so isDebuggable stayed false.
        assertFalse(LauncherApplication.isDebuggable)
        Timber.uprootAll()
        // Calling create directly on the now debuggable app sets the flag, plants exactly one
        // Timber tree and tightens the VM policy.
        DebuggingInitializer().create(app)
        assertTrue(LauncherApplication.isDebuggable)
        assertEquals(1, Timber.treeCount())
        assertTrue(StrictMode.getVmPolicy() != StrictMode.VmPolicy.LAX)
        // Undo every global change, so later tests see a non-debuggable setup.
        Timber.uprootAll()
        LauncherApplication.isDebuggable = false
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
    }

    @Test
    fun forcedLocaleIsAppliedBeforeTheActivityIsCreated() {
        // commit writes synchronously, so the value is stored before the activity is built.
        prefs().edit().putString("dralalio.launcher.key.FORCED_LOCALE", "de").commit()
        val activity = home().get()
        // The forced language is expected on the activity's own resources.
        assertEquals(Locale.GERMAN, activity.resources.configuration.locales[0])
    }

    @Test
    fun backAndEscapeGoThroughTheNavigator() {
        val activity = home().get()
        // The dialog shown this way becomes the activity's currentEntry.
        store.navigator.showDialog { setTitle(R.string.error_unknown) }
        val dialog = activity.currentEntry!!.dialog
        assertTrue(dialog.isShowing)
        // Back with a dialog open closes it through the navigator, clearing its state, and leaves
        // the activity running.
        activity.onBackPressed()
        assertEquals(null, store.navigator.currentDialogState())
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        // With no dialog left, escape is consumed and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_ESCAPE, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE)))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun activityResultsReachTheListenersLastToFirst() {
        val activity = home().get()
        val calls = mutableListOf<String>()
        val listeners = store.settingsState.activityResultListeners
        // Each listener records its name plus the request code. "b" removes itself from the list
        // while results are being dispatched.
        fun listener(name: String, removeSelf: Boolean) = object : SettingsState.ActivityResultListener {
            override fun onActivityResult(source: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                calls += "$name$requestCode"
                if (removeSelf) listeners.remove(this)
                return true
            }
        }
        val first = listener("a", false)
        listeners += first
        listeners += listener("b", true)
        val intent = Intent("x")
        activity.startActivityForResult(intent, 7)
        // Delivers RESULT_OK for request 7 back to the activity.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        // b was added last and is called first. Removing itself during dispatch does not skip a,
        // and only a remains.
        assertEquals(listOf("b7", "a7"), calls)
        assertEquals(listOf(first), listeners)
    }

    @Test
    fun permissionResultsArePairedByIndex() {
        val activity = home().get()
        val seen = mutableListOf<String>()
        store.settingsState.permissionListeners += object : SettingsState.PermissionListener {
            override fun onPermissionsResult(source: Activity, requestCode: Int, results: Array<PermissionResult>) {
                results.mapTo(seen) { "$requestCode ${it.permission} ${it.granted}" }
            }
        }
        val granted = PackageManager.PERMISSION_GRANTED
        // Names and grant codes pair up by position: p1 granted, p2 denied.
        activity.onRequestPermissionsResult(3, arrayOf("p1", "p2"), intArrayOf(granted, PackageManager.PERMISSION_DENIED))
        // Empty arrays add nothing to seen.
        activity.onRequestPermissionsResult(4, arrayOf(), intArrayOf())
        assertEquals(listOf("3 p1 true", "3 p2 false"), seen)
        // Arrays of different lengths are rejected.
        assertThrows(IllegalArgumentException::class.java) {
            activity.onRequestPermissionsResult(5, arrayOf("p1"), intArrayOf(granted, granted))
        }
    }

    @Test
    fun otherActivitiesCloseWhileTheBootStateIsZero() {
        // With no BOOT_STATE stored, the activity finishes as soon as it is created. Storing 1
        // lets it stay open.
        assertTrue(Robolectric.buildActivity(OtherActivity::class.java).create().get().isFinishing)
        prefs().edit().putInt("dralalio.launcher.key.BOOT_STATE", 1).commit()
        assertFalse(Robolectric.buildActivity(OtherActivity::class.java).create().get().isFinishing)
    }

    @Test
    fun openLauncherHomeStartsTheHomeScreenOrToasts() {
        val activity = home().get()
        activity.openLauncherHome()
        val started = shadowOf(activity).nextStartedActivity
        // The home intent is explicit to this package and flags that the launcher started itself.
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME))
        assertEquals("dralalio.launcher", started.`package`)
        assertTrue(started.getBooleanExtra("dralalio.launcher.launchedItself", false))
        // With activity checks on and HomeActivity removed, nothing resolves the home intent, so
        // openLauncherHome shows the not-available toast instead.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).removeActivity(ComponentName(app, HomeActivity::class.java))
        activity.openLauncherHome()
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSettingsStateChangeRestartsTheActivityOnce() {
        val activity = home().get()
        // The flag is set first, then the value changes.
        store.settingsState.stateValue.flag.set(true)
        store.settingsState.stateValue.value = "changed"
        // The change finishes the current activity and starts HomeActivity again in a new, cleared
        // task.
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        // A HomeActivity built afterwards stays open, so the change caused only one restart.
        assertFalse(home().get().isFinishing)
    }

    @Test
    fun theDialogStateIsDispatchedAgainOnStart() {
        // The controller is kept so the lifecycle can be driven below.
        val controller = home()
        val activity = controller.get()
        store.navigator.showDialog { setTitle(R.string.error_unknown) }
        val state = store.navigator.currentDialogState()!!
        // The state records the activity that showed the dialog.
        assertEquals(activity.componentName, state.component)
        // Another activity took the dialog: this one shows it again when it starts again.
        state.component = ComponentName("other", "Other")
        // Dismiss and drop the entry, so nothing is showing before the restart.
        activity.currentEntry!!.dismiss()
        activity.currentEntry = null
        // Going through stop and start again makes the activity dispatch the current dialog state.
        controller.pause().stop().restart().start().resume()
        assertTrue(activity.currentEntry!!.dialog.isShowing)
        // It shows the same state object, not a copy, and claims it back by setting its component.
        assertSame(state, activity.currentEntry!!.dialogManager)
        assertEquals(activity.componentName, state.component)
    }
}

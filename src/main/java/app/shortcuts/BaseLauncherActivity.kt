package app.shortcuts

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.shortcuts.ErrorReporter.report
import dralalio.launcher.R
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.ui.HomeActivity
import java.util.Locale

/**
 * An activity with functionality needed for a properly working launcher.
 */
abstract class BaseLauncherActivity : BaseActivity(), DialogHost, StateSource.Listener {
    lateinit var flagStore: FlagStore
    lateinit var navigationHandler: DialogNavigator

    override var currentEntry: DialogEntry<out DialogState?>? = null
    lateinit var stateSource: StateSource

    override fun getActivity(): BaseLauncherActivity {
        return this
    }

    /** Whether this activity may open the launcher's home screen and listens to the
     * [StateSource] while it is resumed.
     */
    open val isLauncherAvailable: Boolean = true

    /**
     * Override this method to "consume" the back press and prevent the activity from actually
     * processing it. In the default implementation, the back press is never consumed.
     */
    open fun consumeBackPress(): Boolean {
        return false
    }

    /** Restarts the activity without creating a separate history stack.
     */
    fun restartActivity() {
        val animationOptions = ActivityOptions.makeCustomAnimation(
            this, R.anim.fade_in_delayed, R.anim.fade_out_from_top
        ).toBundle()
        val intent = Intent(this, this::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // The task is cleared by the flags, so the restarted activity is the only entry left in
        // it.
        finish()
        startActivity(intent, animationOptions)
    }

    /** See [getSystemService] */
    override val inputMethodManager by lazy { getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager }

    /** Opens the launcher's home screen.
     */
    override fun openLauncherHome() {
        // Throws IllegalStateException when the launcher is not available, so callers must check
        // isLauncherAvailable first.
        check(isLauncherAvailable)
        val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            setPackage("dralalio.launcher")
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("dralalio.launcher.launchedItself", true)
        }
        launcherIntent.sourceBounds = null
        val launchOptions = ActivityOptions.makeBasic().toBundle()
        try {
            startActivity(launcherIntent, launchOptions)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this, getString(R.string.error_app_not_available), Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            Toast.makeText(
                this, getString(R.string.error_unknown), Toast.LENGTH_SHORT
            ).show()
            // Only unexpected failures are reported; a missing home activity just shows a toast.
            report(e, null)
        }
    }

    final override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val listeners = component.settingsState.activityResultListeners
        if (listeners.isNotEmpty()) {
            // notify the registered listeners from the last to the first
            var i = listeners.size - 1
            while (i >= 0) {
                listeners[i].onActivityResult(this, requestCode, resultCode, data)
                i--
            }
        }
    }

    final override fun onBackPressed() {
        // Let the navigation handler handle the back press if possible
        if (navigationHandler.handleBackPress(this, false)) return
        // Runs only when the navigation handler did not take the press; super sees it only if
        // neither did.
        if (consumeBackPress()) return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set first: component returns flagStore, and the next lines read from component.
        flagStore = LauncherApplication.getFlagStore(this)
        navigationHandler = component.navigator
        stateSource = component.stateSource
        // Apply the forced locale, if one is set
        val prefs = component.preferences
        // Read and applied before super.onCreate so that resources loaded during creation already
        // use the forced locale.
        val forcedLocale = prefs.getString("dralalio.launcher.key.FORCED_LOCALE", null)
        if (forcedLocale != null)
            BillingHelper.setAppLocale(resources, Locale.forLanguageTag(forcedLocale))

        super.onCreate(savedInstanceState)

        // activities other than the home screen close while the boot state is unset
        if (this !is HomeActivity) {
            // Returning here skips attach and the state observer, so a finished activity never
            // registers with them.
            if (component.preferences.getInt("dralalio.launcher.key.BOOT_STATE", 0) == 0) {
                finish()
                return
            }
        }

        navigationHandler.attach(this)

        // Every change of the state restarts the activity.
        component.settingsState.stateValue.observe(this) { restartActivity() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dispose the current dialog entry
        currentEntry?.dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The escape key acts like the back button
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            onBackPressed()
            // Returns true so the escape key is not passed on after acting as back.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // unregister this listener
        if (isLauncherAvailable)
            stateSource.listeners.remove(this)
        super.onPause()
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty array means the request was cancelled, and no listener is notified.
        if (permissions.isEmpty())
            return // the operation was cancelled
        // Throws IllegalArgumentException on a size mismatch, since results are paired by index.
        require(permissions.size == grantResults.size) { "permissions size (${permissions.size} != grantResults size (${grantResults.size}" }
        @Suppress("DEPRECATION")
        component.settingsState.permissionListeners.forEach {
            it.onPermissionsResult(
                this, requestCode, Array(permissions.size) { i ->
                    PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED)
                })
        }
    }

    /** A pack chosen for an item's icon opens its icon picker. */
    override fun onStateChanged(state: Any?) {
        if (state is IconPickerState) IconPackChooser.showPicker(state)
    }

    override fun onResume() {
        super.onResume()
        // register this listener
        if (isLauncherAvailable)
            stateSource.listeners.add(this)
    }

    override fun onStart() {
        super.onStart()
        // Dispatch the current dialog state again if it targets another component
        val state = navigationHandler.currentDialogState()
        val targetComponent = state?.component
        // Compares by identity, not equality.
        if (targetComponent != null && targetComponent !== componentName)
            navigationHandler.dispatch(state, false)
    }

    /** The [FlagStore] obtained from [LauncherApplication] in [onCreate].
     */
    override val component: FlagStore
        get() = flagStore

}

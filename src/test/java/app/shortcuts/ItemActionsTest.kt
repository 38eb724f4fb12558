package app.shortcuts

import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ItemActionsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun rowView(activity: HomeActivity, position: Int): View =
        activity.findViewById<RecyclerView>(R.id.home_list)!!.also { it.layout(0, 0, 480, 1600) }.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun tappingAnAppLaunchesItWithBoundsAndOptionsAndFailuresShowTheirMessage() {
        installApp("com.a", "A")
        val row = rowView(home(), 0)
        row.performClick()
        val started = shadowOf(app).nextStartedActivityForResult
        assertEquals("com.a", started.intent.component!!.packageName)
        assertEquals(ViewUtils.getScreenBounds(row), started.intent.sourceBounds)
        assertTrue(started.intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && started.options != null)
        // Gone from the package manager, the app is not available.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).removePackage("com.a")
        row.performClick()
        assertEquals(app.getString(R.string.error_app_not_available), ShadowToast.getTextOfLatestToast())
        // Any other failure shows the plain error and is reported.
        val denied = object : ContextWrapper(app) {
            override fun startActivity(intent: Intent, options: Bundle?) = throw SecurityException("denied")
        }
        LaunchActivityLambda(Intent(), denied, null).invoke(null, null, null)
        assertEquals(app.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast())
        assertNotNull(ShadowLog.getLogsForTag("Launcher").single { it.throwable is SecurityException })
    }
}

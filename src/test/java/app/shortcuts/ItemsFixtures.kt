/*
 * Test helpers for Robolectric that fake the app side of the launcher and drive the UI. installApp
 * registers a package with one launcher activity in both the shadow package manager and the shadow
 * LauncherApps, so any later query for launcher activities returns it. uninstallApp undoes that
 * and fires the package-removed callback. koin reads any dependency from the global Koin
 * container, idleUntil polls the main looper until a condition holds, and swipe sends a synthetic
 * horizontal drag to a RecyclerView row.
 */
package app.shortcuts

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.os.UserHandle
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Multimap
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.time.Duration

/** Installs an app with one launcher activity in Robolectric's package manager and LauncherApps. */
fun installApp(packageName: String, label: String): LauncherActivityInfo {
    val app = RuntimeEnvironment.getApplication()
    val activity = ActivityInfo().apply {
        this.packageName = packageName
        name = "$packageName.Main"
        nonLocalizedLabel = label
        applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
    }
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        this.packageName = packageName
        applicationInfo = activity.applicationInfo
        activities = arrayOf(activity)
    })
    // The internal record marks the activity as not incremental with progress 1f and ties it to
    // the current user, the same handle later passed to addActivity, so lookups by user agree.
    val internal = LauncherActivityInfoInternal(activity, IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())
    // LauncherActivityInfo is built by reflection from the application context and the internal
    // record.
    val info = ReflectionHelpers.callConstructor(
        LauncherActivityInfo::class.java, from(Context::class.java, app), from(LauncherActivityInfoInternal::class.java, internal),
    )
    shadowOf(app.getSystemService(LauncherApps::class.java)).addActivity(Process.myUserHandle(), info)
    return info
}

/** Takes the app of [info] out of LauncherApps, which tells its callbacks that the package is gone. */
fun uninstallApp(info: LauncherActivityInfo) {
    // The shadow keeps activities in a static multimap named activityList keyed by user. Removing
    // the pair first means any callback that queries LauncherApps during the notification already
    // finds the app gone.
    ReflectionHelpers.getStaticField<Multimap<UserHandle, LauncherActivityInfo>>(ShadowLauncherApps::class.java, "activityList").remove(info.user, info)
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps::class.java)).notifyPackageRemoved(info.componentName.packageName)
}

/**
 * The reified type lets callers name T, as in koin<ItemDatabase>(), or leave it to inference, as
 * in IconSearchSource(koin()).
 */
inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/** Runs the main looper until [done] holds (work on other threads may post to it). */
fun idleUntil(done: () -> Boolean) {
    // Up to 100 rounds of idle, check, then 20 ms sleep, so about two seconds of sleeping before
    // the AssertionError. A condition that holds after the first idle returns without any sleep.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}

/** Swipes the laid out row at [position] of [list] across the list, and lets the list settle. */
fun swipe(list: RecyclerView, position: Int) {
    val row = list.findViewHolderForAdapterPosition(position)!!.itemView
    // All events share start as their down time, and their event times run from start + 0 for the
    // down, through start + 10 to start + 100 for the moves, to start + 110 for the up.
    val start = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, at: Long) =
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, x, row.top + row.height / 2f, 0))
    send(MotionEvent.ACTION_DOWN, 5f, 0)
    // The touch stays at the row's vertical centre while x grows by a tenth of the width per step:
    // with width 480, step 1 is at 53 and step 10 at 485.
    for (step in 1..10) send(MotionEvent.ACTION_MOVE, 5f + step * list.width / 10f, step * 10L)
    send(MotionEvent.ACTION_UP, list.width.toFloat(), 110)
    // Advancing the main looper's clock by one second runs delayed work posted during the swipe,
    // such as item animations.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

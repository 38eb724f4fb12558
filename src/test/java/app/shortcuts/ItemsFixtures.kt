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
import android.os.UserHandle
import com.google.common.collect.Multimap
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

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
    val internal = LauncherActivityInfoInternal(activity, IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())
    val info = ReflectionHelpers.callConstructor(
        LauncherActivityInfo::class.java, from(Context::class.java, app), from(LauncherActivityInfoInternal::class.java, internal),
    )
    shadowOf(app.getSystemService(LauncherApps::class.java)).addActivity(Process.myUserHandle(), info)
    return info
}

/** Takes the app of [info] out of LauncherApps, which tells its callbacks that the package is gone. */
fun uninstallApp(info: LauncherActivityInfo) {
    ReflectionHelpers.getStaticField<Multimap<UserHandle, LauncherActivityInfo>>(ShadowLauncherApps::class.java, "activityList").remove(info.user, info)
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LauncherApps::class.java)).notifyPackageRemoved(info.componentName.packageName)
}

inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/** Runs the main looper until [done] holds (work on other threads may post to it). */
fun idleUntil(done: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}

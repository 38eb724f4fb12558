package app.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches apps' availability through the package manager: each registered [AppTarget] hears at
 * once, and on each install, removal or change of its package, whether its app can be used.
 */
class ShortcutTarget(private val context: Context) {
    /** An app to watch; [enabled] is whether it is available, as its callbacks set it. */
    abstract class AppTarget(@JvmField val packageName: String) {
        @JvmField
        var enabled = false

        abstract fun onAvailable()

        abstract fun onUnavailable()
    }

    private val targets = CopyOnWriteArrayList<AppTarget>()

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_CHANGED)
            addDataScheme("package")
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val packageName = intent.data?.schemeSpecificPart
                targets.filter { it.packageName == packageName }.forEach(::update)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        else context.registerReceiver(receiver, filter)
    }

    fun register(target: AppTarget) {
        targets += target
        update(target)
    }

    private fun update(target: AppTarget) {
        val available = try {
            context.packageManager.getApplicationInfo(target.packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (available) target.onAvailable() else target.onUnavailable()
    }
}

package dralalio.launcher.core

import android.app.Application
import android.content.Context
import app.shortcuts.FlagStore
import androidx.startup.AppInitializer
import app.shortcuts.RemoteConfigReader
import app.shortcuts.ReportController
import app.shortcuts.SettingsState
import dralalio.launcher.core.startup.DebuggingInitializer
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The launcher's Application: it starts Koin with [launcherModule]. */
class LauncherApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ReportController.start(this)
        // androidx.startup's provider runs the initializers before onCreate; where the host
        // installs no providers (Robolectric) this runs it. AppInitializer runs each one once.
        AppInitializer.getInstance(this).initializeComponent(DebuggingInitializer::class.java)
        // Each Application starts its own graph, also where one process runs several (Robolectric).
        stopKoin()
        startKoin { modules(launcherModule(this@LauncherApplication)) }
        registerActivityLifecycleCallbacks(GlobalContext.get().get<SettingsState>().lifecycleCallbacks)
        GlobalContext.get().get<RemoteConfigReader>().fetch()
    }

    companion object {
        /** Set at app start by DebuggingInitializer from the manifest's debuggable flag. */
        @JvmStatic
        var isDebuggable = false

        /** The app component, from the Koin graph that the application started. */
        @JvmStatic
        fun getFlagStore(context: Context): FlagStore = GlobalContext.get().get()
    }
}

package dralalio.launcher.ui

import android.os.Bundle
import android.view.ViewGroup
import app.shortcuts.BaseLauncherActivity
import app.shortcuts.DialogScope
import app.shortcuts.LauncherRoot
import app.shortcuts.ModuleConfig
import app.shortcuts.ScreenRequest
import app.shortcuts.SettingsScreen
import app.shortcuts.WeatherModule
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import dralalio.launcher.R

/** The home screen. The launcher's parts add their views to R.id.home_root of its layout. */
class HomeActivity : BaseLauncherActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val root = findViewById<ViewGroup>(R.id.home_root)!!
        val koin = GlobalContext.get()
        koin.get<WeatherModule> { parametersOf(ModuleConfig("weather")) }.attach(root)
        koin.get<LauncherRoot>().attach(root)
        // A long press on the home screen opens the settings.
        root.setOnLongClickListener {
            koin.get<DialogScope>().navigateTo(ScreenRequest(SettingsScreen))
            true
        }
    }
}

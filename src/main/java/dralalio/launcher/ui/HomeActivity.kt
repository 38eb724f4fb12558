package dralalio.launcher.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.shortcuts.BaseLauncherActivity
import app.shortcuts.ClockState
import app.shortcuts.DialogScope
import app.shortcuts.FabController
import app.shortcuts.FeatureFlags
import app.shortcuts.HomeList
import app.shortcuts.LauncherRoot
import app.shortcuts.Lifecycle
import app.shortcuts.MediaSessions
import app.shortcuts.ModuleConfig
import app.shortcuts.ScreenRequest
import app.shortcuts.SettingsScreen
import app.shortcuts.ShortcutRepository
import app.shortcuts.TimeTicker
import app.shortcuts.TooltipController
import app.shortcuts.WeatherModule
import app.shortcuts.homeShortcutSync
import com.teltavel.dlg
import dralalio.launcher.R
import kotlinx.coroutines.launch
import launcher.NotificationRow
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/** The home screen. The launcher's parts add their views to R.id.home_root of its layout. */
class HomeActivity : BaseLauncherActivity() {
    /** The list of apps and of the rows other parts put in. */
    lateinit var homeList: HomeList
        private set

    private val ticker: TimeTicker by lazy { GlobalContext.get().get() }
    private lateinit var clockTicks: TimeTicker.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val root = findViewById<ViewGroup>(R.id.home_root)!!
        val koin = GlobalContext.get()
        homeList = HomeList(component, koin.get(), koin.get()).also { it.attach(findViewById(R.id.home_list)!!) }
        koin.get<MediaSessions>().attach(homeList)
        val repository = koin.get<ShortcutRepository>()
        component.launch { homeShortcutSync(FeatureFlags.pinSupported, null, repository, this@HomeActivity) }
        // The clock shows the clock state's text and follows it while the home screen is resumed.
        val clock = ticker as ClockState
        val clockText = findViewById<TextView>(R.id.home_clock)
        clockText.text = clock.currentText
        clockTicks = TimeTicker.Listener { clockText.text = clock.currentText }
        ticker.addListener(clockTicks)
        FabController.bind(findViewById(R.id.home_fab), component)
        // A long press on the button shows a tooltip that names it.
        TooltipController(this).bind(findViewById(R.id.home_fab), TooltipController.AnchorEntry(R.string.home_fab_description))
        koin.get<WeatherModule> { parametersOf(ModuleConfig("weather")) }.attach(root)
        koin.get<LauncherRoot>().attach(root)
        NotificationRow(this, koin.get()).attach(root)
        // A long press on the home screen opens the settings.
        root.setOnLongClickListener {
            koin.get<DialogScope>().navigateTo(ScreenRequest(SettingsScreen))
            true
        }
        dlg.show(this)
    }

    override fun onStart() {
        super.onStart()
        Lifecycle.HOME.start()
    }

    override fun onStop() {
        Lifecycle.HOME.stop()
        super.onStop()
    }

    override fun onDestroy() {
        homeList.detach()
        GlobalContext.get().get<MediaSessions>().detach(homeList)
        GlobalContext.get().get<ShortcutRepository>().syncWithActivity(this, false)
        super.onDestroy()
        if (::clockTicks.isInitialized) ticker.removeListener(clockTicks)
    }
}

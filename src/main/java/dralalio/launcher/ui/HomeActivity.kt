package dralalio.launcher.ui

import android.os.Bundle
import android.widget.TextView
import app.shortcuts.BaseLauncherActivity
import app.shortcuts.ClockState
import app.shortcuts.FabController
import app.shortcuts.TimeTicker
import dralalio.launcher.R
import org.koin.core.context.GlobalContext

/** The home screen. The launcher's parts add their views to R.id.home_root of its layout. */
class HomeActivity : BaseLauncherActivity() {
    private val ticker: TimeTicker by lazy { GlobalContext.get().get() }
    private lateinit var clockTicks: TimeTicker.Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The clock shows the clock state's text and follows it while the home screen is resumed.
        val clock = ticker as ClockState
        val clockText = findViewById<TextView>(R.id.home_clock)
        clockText.text = clock.currentText
        clockTicks = TimeTicker.Listener { clockText.text = clock.currentText }
        ticker.addListener(clockTicks)
        FabController.bind(findViewById(R.id.home_fab), component)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::clockTicks.isInitialized) ticker.removeListener(clockTicks)
    }
}

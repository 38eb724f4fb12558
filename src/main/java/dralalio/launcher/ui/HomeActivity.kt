package dralalio.launcher.ui

import android.os.Bundle
import app.shortcuts.BaseLauncherActivity
import dralalio.launcher.R

/** The home screen. The launcher's parts add their views to R.id.home_root of its layout. */
class HomeActivity : BaseLauncherActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }
}

package app.shortcuts

import android.content.ComponentName
import androidx.appcompat.app.AppCompatActivity

/** The base of the launcher's activities. */
abstract class BaseActivity : AppCompatActivity() {
    /** This activity's component, which a dialog state names as the activity that shows it. */
    val currentComponent: ComponentName
        get() = componentName
}

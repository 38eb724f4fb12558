package app.shortcuts

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Turns the button to each value of a spinning spring, in degrees. */
class FabUpdateListener(private val fab: FloatingActionButton) : SpringConfig.UpdateListener {
    override fun onUpdate(spring: SpringConfig, value: Float, velocity: Float) {
        fab.rotation = value
    }
}

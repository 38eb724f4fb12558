package app.shortcuts

import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * The home screen's floating action button, tossed like a coin: a tap spins it with its sounds
 * and vibrations, and it lands on heads or tails. [owner] tells whether it takes taps.
 */
class FabController(@JvmField val owner: Owner) {
    fun interface Owner {
        /** Whether the button takes taps: not while it spins. */
        fun getFabState(): Boolean
    }

    fun updateFab(fab: FloatingActionButton, enabled: Boolean) {
        fab.isEnabled = enabled
    }

    companion object {
        /** Makes [fab] spin on a tap, in [scope]. */
        @JvmStatic
        fun bind(fab: FloatingActionButton, scope: CoroutineScope) {
            var spinning = false
            val controller = FabController { !spinning }
            fab.setOnClickListener {
                spinning = true
                controller.updateFab(fab, controller.owner.getFabState())
                val tint = ContextCompat.getColor(fab.context, R.color.coin_face)
                val side = if (Random.nextBoolean()) R.drawable.ic_coin_heads_24dp else R.drawable.ic_coin_tails_24dp
                val face = TintedDrawable(fab.context, side).apply { setTint(tint) }
                scope.launch {
                    try {
                        FabSpinAnimation(fab, tint, 0f, 720f, VibratorHelper(fab.context), face).spin(this)
                    } finally {
                        spinning = false
                        FabImageUpdater(fab, face, controller).invoke()
                    }
                }
            }
        }
    }
}

/*
 * Robolectric tests of the launcher's animations, each moved forward step by step through
 * frames(). They cover the coin flip and FAB spin coroutines and their cancellation, the reveal
 * overlay of a Material transformation, and the clock face's accessibility data.
 */
package app.shortcuts

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Vibrator
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.circularreveal.CircularRevealFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.timepicker.ClockFaceAccessibilityDelegate
import com.google.android.material.timepicker.ClockFaceView
import com.google.android.material.transformation.FabTransformationSheetBehavior
import com.google.android.material.transformation.RevealOverlayListener
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnimationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Runs every main-looper task due within ms of fake time, and this is how both the
     * Dispatchers.Main coroutines and the animators advance.
     */
    private fun frames(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // Frames come only as the test moves the clock.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @Test
    fun coinFlipSwapsFacesUntilCancelled() {
        val image = ImageView(app)
        val job = CoroutineScope(Dispatchers.Main).launch { CoinFlipAnimation(image, 0xFFFFD54F.toInt()).flip(this) }
        val faces = HashSet<Any>()
        // A hundred 10 ms steps span a full second, and the set keeps each distinct drawable seen,
        // which must come to exactly two faces.
        repeat(100) { frames(10); image.drawable?.let(faces::add) }
        assertEquals(2, faces.size)
        assertTrue(faces.all { it is TintedDrawable })
        job.cancel()
        // One more step lets the cancellation take effect, and after that a further second changes
        // nothing, so the flip stops on the face it held.
        frames(10)
        val last = image.drawable
        frames(1000)
        assertSame(last, image.drawable)
        assertTrue(job.isCancelled)
    }

    @Test
    fun homeFabSpinsWithSoundsAndVibrationsThenLandsOnAFace() {
        val sounds = ArrayList<String>()
        ShadowMediaPlayer.setMediaInfoProvider { sounds.add(it.toString()); ShadowMediaPlayer.MediaInfo(200, 0) }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fab = activity.findViewById<FloatingActionButton>(R.id.home_fab)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        fab.performClick()
        // The button stays disabled for the whole spin and is enabled again only when the spin
        // lands, which the loop below waits for.
        assertFalse(fab.isEnabled)
        frames(20)
        assertArrayEquals(longArrayOf(8), vibrator.pattern)
        assertEquals(1, sounds.size)
        var turned = 0f
        var steps = 0
        // The loop gives up after 500 steps of 10 ms (5 s) and keeps the highest rotation seen, to
        // check the overshoot.
        while (!fab.isEnabled && steps++ < 500) {
            frames(10)
            turned = maxOf(turned, fab.rotation)
        }
        assertTrue(fab.isEnabled)
        assertTrue("overshoots past two turns", turned > 720f)
        assertEquals(720f, fab.rotation, 0f)
        assertEquals(0f, fab.rotationX, 0f)
        assertEquals(2, sounds.toSet().size)
        // By the end two different sounds have played, and the vibrator holds the last pattern
        // set.
        assertArrayEquals(longArrayOf(0, 12, 100, 8), vibrator.pattern)
        assertTrue(fab.drawable is TintedDrawable)
    }

    @Test
    fun aCancelledSpinReleasesItsPlayer() {
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        val fab = Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<FloatingActionButton>(R.id.home_fab)
        // Starts a spin directly as a coroutine so that it can be cancelled 20 ms in.
        val job = CoroutineScope(Dispatchers.Main).launch { FabSpinAnimation(fab, 0, 0f, 720f, VibratorHelper(app), ColorDrawable()).spin(this) }
        frames(20)
        job.cancel()
        frames(3000)
        // After the cancel and three more seconds, the last player created must be in END, the
        // state of a released MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, players.last().state)
    }

    @Test
    fun transformationOverlayShowsWhileTheAnimationRuns() {
        val widget = CircularRevealFrameLayout(app)
        val overlay = ColorDrawable(0xFF00FF00.toInt())
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addListener(RevealOverlayListener(FabTransformationSheetBehavior(), widget, overlay))
        // The overlay is set when the animator starts and removed again on cancel, so it shows
        // only while the animation runs.
        assertNull(widget.circularRevealOverlayDrawable)
        animator.start()
        assertSame(overlay, widget.circularRevealOverlayDrawable)
        animator.cancel()
        assertNull(widget.circularRevealOverlayDrawable)
    }

    @Test
    fun clockFaceReportsItsReadingOrderAndCells() {
        val face = ClockFaceView(app)
        face.setValues(arrayOf("12", "3", "6", "9"))
        for (i in 0 until 4) {
            val host = face.getChildAt(i)
            // Only the third cell is marked selected, to check that selection reaches the
            // collection item info.
            host.isSelected = i == 2
            val info = AccessibilityNodeInfoCompat.obtain()
            ClockFaceAccessibilityDelegate(face).onInitializeAccessibilityNodeInfo(host, info)
            val cell = info.collectionItemInfo
            // Each number is a cell in a single row, at column i, spanning one row and one column.
            assertEquals(listOf(0, 1, i, 1), listOf(cell.rowIndex, cell.rowSpan, cell.columnIndex, cell.columnSpan))
            assertEquals(i == 2, cell.isSelected)
            val after = info.unwrap().traversalAfter
            // Reading order puts each number after the one before it, and the first has nothing
            // before it.
            if (i == 0) assertNull(after) else assertEquals(AccessibilityNodeInfo.obtain(face.getChildAt(i - 1)), after)
        }
        // The node info the view builds itself must also carry the column, not only a node filled
        // in by hand through the delegate.
        face.getChildAt(1).createAccessibilityNodeInfo().let { assertEquals(1, it.collectionItemInfo.columnIndex) }
    }
}

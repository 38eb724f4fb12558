/*
 * Robolectric tests of view helpers: inflation and screen bounds, window insets applied to padding
 * or margins, editor actions, one spring per view property, index and range checks, UTF-8
 * validation, card shadow padding, icon pack bundle cleanup, and running a block in a context.
 * Views are created inside a lazily built HomeActivity and attached under its root frame, so they
 * get layout and insets like real views. Checks that need no activity never touch it.
 */
package app.shortcuts

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.shortcuts.ViewUtils.Companion.springAnimation
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    /**
     * Lazy, so tests that need no activity never build one.
     */
    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }
    private val root by lazy { home.findViewById<FrameLayout>(R.id.home_root) }
    /**
     * In left, top, right, bottom order.
     */
    private fun View.paddings() = listOf(paddingLeft, paddingTop, paddingRight, paddingBottom)

    @Test
    fun inflatesUnattachedAndGivesScreenBounds() {
        // The result has no parent even though a root is given, and it holds the layout's clock.
        val inflated = ViewUtils.inflate(root, R.layout.activity_home, true, 2)
        assertNull(inflated.parent)
        assertTrue(inflated.findViewById<View>(R.id.home_clock) != null)
        val clock = home.findViewById<View>(R.id.home_clock)
        val at = IntArray(2).also(clock::getLocationOnScreen)
        // The clock must be laid out, with a width and a place below the top, for the bounds check
        // to mean anything.
        assertTrue(clock.width > 0 && at[1] > 0)
        assertEquals(Rect(at[0], at[1], at[0] + clock.width, at[1] + clock.height), ViewUtils.getScreenBounds(clock))
    }

    @Test
    fun windowInsetsAddToPaddingOrMarginsOfSetupTime() {
        val padded = View(home).apply { setPadding(1, 2, 3, 4) }
        // The insets add to the padding from setup time: 1+10, 2+20, 3+30, 4+40.
        padded.applyInsetsPadding { it.systemWindowInsets }
        root.addView(padded)
        val margined = View(home)
        root.addView(margined, FrameLayout.LayoutParams(10, 10).apply { setMargins(5, 5, 5, 5) })
        // Only the top inset is used: 5 + 20 = 25.
        margined.applyInsetsMargin { Insets.of(0, it.systemWindowInsetTop, 0, 0) }
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build().toWindowInsets()!!
        // Dispatching twice must not accumulate, so the sums build on setup-time values, not on
        // current padding.
        repeat(2) {
            padded.dispatchApplyWindowInsets(insets)
            margined.dispatchApplyWindowInsets(insets)
        }
        assertEquals(listOf(11, 22, 33, 44), padded.paddings())
        val margins = margined.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(5, 25, 5, 5), listOf(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin))
    }

    @Test
    fun editorActionsInTheIdsRunTheCallbackAndHideTheKeyboard() {
        val field = EditText(home).also(root::addView)
        val keyboard = home.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(field, 0)
        val seen = ArrayList<Int>()
        field.setEditorActionListener(intArrayOf(EditorInfo.IME_ACTION_SEARCH)) { _, id -> seen.add(id) }
        // GO is not in the ids: nothing is recorded and the keyboard stays up.
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        // SEARCH is listed: the callback gets its id and the keyboard is hidden.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf(EditorInfo.IME_ACTION_SEARCH), seen)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun oneSpringPerViewProperty() {
        val view = View(home)
        // The first call, with parameters, creates the spring. A later call for the same property
        // returns the instance kept in the view's tag.
        val scale = view.springAnimation(ViewAnimation.SCALE_X, 400f, 0.5f)
        assertSame(scale, view.springAnimation(ViewAnimation.SCALE_X))
        assertSame(scale, view.getTag(R.id.scale_x))
        assertSame(ViewAnimation.SCALE_X, scale.property)
        // A different property gets its own spring.
        assertNotSame(scale, view.springAnimation(ViewAnimation.ROTATION))
    }

    @Test
    fun indexAndRangeChecks() {
        fun failure(check: () -> Unit) = assertThrows(IndexOutOfBoundsException::class.java, check).message
        // A valid index is returned unchanged.
        assertEquals(4, ViewUtils.checkIndex(4, 5, null))
        assertEquals("index (5) must be less than size (5)", failure { ViewUtils.checkIndex(5, 5, null) })
        assertEquals("index (-1) must not be negative", failure { ViewUtils.checkIndex(-1, 5, null) })
        // A negative size is an argument error, not an index error.
        assertThrows(IllegalArgumentException::class.java) { ViewUtils.checkIndex(1, -1, null) }
        // start = end = size is a valid empty range.
        ViewUtils.checkRangeBounds(5, 5, 5)
        // The start is checked first: (-1, 9, 5) reports the start although the end 9 also exceeds
        // 5.
        assertEquals("start index (-1) must not be negative", failure { ViewUtils.checkRangeBounds(-1, 9, 5) })
        assertEquals("end index (6) must not be greater than size (5)", failure { ViewUtils.checkRangeBounds(0, 6, 5) })
        assertEquals("end index (2) must not be less than start index (3)", failure { ViewUtils.checkRangeBounds(3, 2, 5) })
    }

    @Test
    fun utf8Validation() {
        val utils = ViewUtils()
        fun valid(vararg b: Int) = utils.isValidUtf8(ByteArray(b.size) { b[it].toByte() }, 0, b.size)
        // In UTF-8, a takes 1 byte, é 2, € 3 and 😀 4, for 10 bytes, with characters starting at 0,
        // 1, 3 and 6.
        val text = "aé€😀".toByteArray()
        assertTrue(utils.isValidUtf8(text, 0, text.size))
        // Each of these cuts ends inside a multi-byte character.
        for (cut in listOf(2, 4, 5, 7, 8, 9)) assertFalse("cut at $cut", utils.isValidUtf8(text, 0, cut))
        // The third argument is an end index: bytes 1 and 2 form é and are valid, whereas a length
        // of 3 would include part of €.
        assertTrue(utils.isValidUtf8(text, 1, 3))
        // Each of these sequences is expected to be rejected.
        assertFalse(valid(0xC0, 0x80))
        assertFalse(valid(0xE0, 0x80, 0x80))
        assertFalse(valid(0xED, 0xA0, 0x80))
        assertFalse(valid(0xF4, 0x90, 0x80, 0x80))
        assertFalse(valid(0xE0, 0x80))
        assertFalse(valid(0xE2, 0x41, 0x80))
    }

    @Test
    fun cardShadowSizeSetsBackgroundAndCompatPadding() {
        // Zero elevation and radius, so the padding comes only from the shadow size.
        val card = CardView(home).apply { maxCardElevation = 0f; radius = 0f; useCompatPadding = true }
        val background = CardBackground(Color.WHITE, 8f)
        card.background = background
        // 4.2 + (1 - cos 45°) * 8 = 6.54 across, 1.5 * 4.2 + 2.34 = 8.64 down: rounded up
        with(ViewUtils.cardImpl as ViewUtils) { card.shadowSize = 4.2f }
        // The background stores the size and both compat flags.
        assertEquals(4.2f, background.shadowSize, 0f)
        assertTrue(background.useCompatPadding && background.preventCorner)
        assertEquals(listOf(7, 9, 7, 9), card.paddings())
        // With compat padding off, the background flag is cleared and the padding falls to zero.
        card.useCompatPadding = false
        with(ViewUtils()) { card.shadowSize = 4.2f }
        assertFalse(background.useCompatPadding)
        assertEquals(listOf(0, 0, 0, 0), card.paddings())
    }

    @Test
    fun iconPackDefaultAndRunInContext() {
        // "system" and an empty value are removed; a real package name is kept.
        for ((given, kept) in listOf("system" to null, "" to null, "pack.one" to "pack.one")) {
            val bundle = Bundle().apply { putString("iconPackPkg", given) }
            ViewUtils.clearDefaultIconPack(bundle)
            assertEquals(kept, bundle.getString("iconPackPkg"))
        }
        val caller = Thread.currentThread()
        runBlocking {
            // With these two RunStates, the first runs the block on the calling thread and the
            // second on another thread.
            assertSame(caller, ViewUtils.runInContext(RunState(true, false), false) { Thread.currentThread() })
            assertNotSame(caller, ViewUtils.runInContext(RunState(true, true), false) { Thread.currentThread() })
        }
    }
}

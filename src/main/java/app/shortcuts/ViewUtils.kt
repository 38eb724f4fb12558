/*
 * Extension helpers for views, insets, input streams and editor actions sit beside the ViewUtils
 * class, whose companion holds shared markers, attribute arrays, index and range checks, a
 * per-view spring animation cache and a coroutine dispatch helper. Inset handling snapshots a
 * view's current padding and margins and passes them to a listener, which is installed before
 * insets are requested. The class itself checks whether bytes form UTF-8, keeps a CardView's
 * background and content padding matched to its shadow size, and supplies values and new sets
 * through the interfaces it implements.
 */
package app.shortcuts

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import dralalio.launcher.R
import java.io.InputStream
import java.util.TreeSet
import java.util.concurrent.Callable
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.descriptors.SerialDescriptor
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.definition.BeanDefinition

fun ViewGroup.inflate2(resId: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(resId, this, attachToRoot)

/**
 * Padding and margins are read before the listener is installed and are handed to it, so it gets
 * the view's values as they were before any insets arrive. Insets are requested at once only when
 * the view is attached; otherwise an attach-state listener is registered instead.
 */
private fun applyInsetsInternal(view: View, callback: InsetsCallback, margin: Boolean) {
    val padding = view.getPaddingRect()
    val viewMargin = view.getMarginRect()

    val listener = if (margin) {
        MarginInsetsListener(callback, padding, viewMargin)
    } else {
        PaddingInsetsListener(callback, padding, viewMargin)
    }

    ViewCompat.setOnApplyWindowInsetsListener(view, listener)

    if (view.isAttachedToWindow) {
        view.requestApplyInsets()
    } else {
        view.addOnAttachStateChangeListener(AttachStateListener())
    }
}

/**
 * Chooses the padding listener; applyInsetsMargin below differs only by choosing the margin
 * listener.
 */
fun View.applyInsetsPadding(callback: InsetsCallback) = applyInsetsInternal(this, callback,
        false)

fun View.applyInsetsMargin(callback: InsetsCallback) = applyInsetsInternal(this, callback,
        true)

/**
 * Returns Nothing, so callers can use it where an expression is expected and the compiler treats
 * the code after it as unreachable.
 */
fun throwOverride(definition: BeanDefinition<*>, position: String): Nothing {
    throw DefinitionOverrideException("Already existing definition for $definition " +
            "at $position")
}

fun wrapStream(input: InputStream): ByteSource = StreamSource(input, IoTimeout())

/**
 * Adds the laid-out width and height to the on-screen top-left corner, e.g. a 50x30 view at (100,
 * 200) gives Rect(100, 200, 150, 230).
 */
fun View.getScreenBounds(): Rect {
    val location = IntArray(2).also { getLocationOnScreen(it) }
    val left = location[0]
    val top = location[1]
    val right = left + width
    val bottom = top + height
    return Rect(left, top, right, bottom)
}

fun View.getPaddingRect(): Rect = Rect(paddingLeft, paddingTop, paddingRight,
        paddingBottom)

fun View.getMarginRect(): Rect {
    // Null layout params, or params without margins, give an all-zero rect rather than failing.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return Rect(0, 0, 0, 0)
    return Rect(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
}

fun EditText.setEditorActionListener(ids: IntArray, dismissIme: Boolean = true, callback: ActionCallback) {
    setOnEditorActionListener(EditorActionListener(ids, dismissIme, callback))
}

class ViewUtils() : ValueSupplier, ObjectFactory, CardImpl {

    constructor(ignored: Any?) : this()

    companion object {
        /** [inflate2] for Java callers: bit 2 of mask means attachToRoot takes its default. */
        @JvmStatic
        fun inflate(parent: ViewGroup, resId: Int, attachToRoot: Boolean, mask: Int): View =
                parent.inflate2(resId, mask and 2 == 0 && attachToRoot)

        /** [View.getScreenBounds] for Java callers. */
        @JvmStatic
        fun getScreenBounds(view: View): Rect = view.getScreenBounds()

        @JvmField
        val removedTask = Marker("REMOVED_TASK")
        @JvmField
        val closedEmpty = Marker("CLOSED_EMPTY")
        @JvmField
        val unlockFail = Marker("UNLOCK_FAIL")

        @JvmField
        val lockedState = Marker("LOCKED")
        @JvmField
        val unlockedState = Marker("UNLOCKED")

        @JvmField
        val lockedFlag = Wrapper(lockedState)
        @JvmField
        val unlockedFlag = Wrapper(unlockedState)

        // Shared by toDescriptors, so a null or empty list yields this single array instead of a
        // new empty one.
        @JvmField
        val EMPTY_DESCRIPTORS = arrayOf<SerialDescriptor>()

        @JvmField
        val drawableStateAttrs = intArrayOf(
                android.R.attr.dither,
                android.R.attr.visible,
                android.R.attr.variablePadding,
                android.R.attr.constantSize,
                android.R.attr.enterFadeDuration,
                android.R.attr.exitFadeDuration
        )
        @JvmField
        val idDrawableAttrs = intArrayOf(android.R.attr.id, android.R.attr.drawable)
        @JvmField
        val transitionAttrs = intArrayOf(android.R.attr.drawable, android.R.attr.toId,
                android.R.attr.fromId, android.R.attr.reversible)

        // A ViewUtils instance is usable here because the class itself implements CardImpl.
        @JvmField
        val cardImpl: CardImpl = ViewUtils()

        // A null or empty list returns EMPTY_DESCRIPTORS; any other list is copied into a new
        // array.
        @JvmStatic
        fun List<SerialDescriptor>?.toDescriptors() =
                this?.takeUnless { it.isEmpty() }?.toTypedArray() ?: EMPTY_DESCRIPTORS

        // A descriptor that implements SerialNameCache returns its own cached set. Otherwise a
        // HashSet sized to elementsCount is filled from every element name, so duplicate names
        // collapse into one entry.
        @JvmStatic
        fun SerialDescriptor.cachedSerialNames(): Set<String> {
            if (this is SerialNameCache) return cachedNames()
            val result = HashSet<String>(elementsCount)
            for (i in 0 until elementsCount) {
                result.add(getElementName(i))
            }
            return result
        }

        // Reuses the spring animation kept in the view's tag for this property, creating it on first use.
        @JvmStatic
        fun View.springAnimation(property: ViewAnimation.Property, stiffness: Float = 200f,
                                 dampingRatio: Float = 0.75f,
                                 @Suppress("UNUSED_PARAMETER") unusedValue: Float? = null): SpringAnimator {
            // Each property maps to its own tag id, so a view can keep one independent animation
            // per property; any other property throws IllegalAccessException.
            val tagId = when (property) {
                ViewAnimation.TRANSLATION_X -> R.id.translation_x
                ViewAnimation.TRANSLATION_Y -> R.id.translation_y
                ViewAnimation.TRANSLATION_Z -> R.id.translation_z
                ViewAnimation.SCALE_X -> R.id.scale_x
                ViewAnimation.SCALE_Y -> R.id.scale_y
                ViewAnimation.ROTATION -> R.id.rotation
                ViewAnimation.ROTATION_X -> R.id.rotation_x
                ViewAnimation.ROTATION_Y -> R.id.rotation_y
                ViewAnimation.X -> R.id.x
                ViewAnimation.Y -> R.id.y
                ViewAnimation.Z -> R.id.z
                ViewAnimation.ALPHA -> R.id.alpha
                ViewAnimation.SCROLL_X -> R.id.scroll_x
                ViewAnimation.SCROLL_Y -> R.id.scroll_y
                else -> throw IllegalAccessException("Unknown ViewProperty: $property")
            }
            // Stiffness and damping are applied only when the animation is first created. Later
            // calls with other values return the stored animation unchanged.
            var animation = getTag(tagId) as? SpringAnimator
            if (animation == null) {
                animation = SpringAnimator(this, property)
                val spring = SpringConfig()
                spring.setDampingRatio(dampingRatio)
                spring.setStiffness(stiffness)
                animation.spring = spring
                setTag(tagId, animation)
            }
            return animation
        }

        @JvmStatic
        fun secondsToMicros(value: Long): Long = when {
            value <= 0L -> 0L
            value >= 9223372036854L -> Long.MAX_VALUE
            else -> value * 1_000_000L
        }

        // True when the error has a cause and reports a failed getsockname call
        @JvmStatic
        fun AssertionError.isGetsocknameFailure(): Boolean {
            // A null message yields false through the elvis operator.
            return cause != null && message?.contains("getsockname failed") ?: false
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int, desc: String?): Int {
            // Valid indices are returned unchanged; the rest build a message by case, e.g. index 5
            // with size 3 gives "index (5) must be less than size (3)". A negative index is
            // reported as negative even when size is also negative, while a negative size with a
            // non-negative index throws IllegalArgumentException.
            if (index in 0 until size) return index
            val message = if (index >= 0) {
                if (size < 0) throw IllegalArgumentException("negative size: $size")
                String.format("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                String.format("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkRangeBounds(start: Int, end: Int, size: Int) {
            // Valid only when 0 <= start <= end <= size. The message names the first failing case
            // in this order: start, then end, then their order, e.g. start 2, end 1, size 5 gives
            // "end index (1) must not be less than start index (2)".
            if (start < 0 || end < start || end > size) throw IndexOutOfBoundsException(when {
                start !in 0..size -> outOfBoundsMessage(start, size, "start index")
                end !in 0..size -> outOfBoundsMessage(end, size, "end index")
                else -> String.format("end index (%s) must not be less than start index (%s)",
                        end, start)
            })
        }

        @JvmStatic
        fun outOfBoundsMessage(index: Int, size: Int, desc: String?): String {
            return when {
                // A negative index is checked before a negative size, so it takes priority.
                index < 0 -> String.format("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> String.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        @JvmStatic
        fun clearDefaultIconPack(bundle: Bundle) {
            val iconPack = bundle.getString("iconPackPkg", null)
            // Both "system" and a missing or empty package are treated alike and stored as null.
            if (TextUtils.equals(iconPack, "system") || TextUtils.isEmpty(iconPack)) bundle.putString("iconPackPkg", null)
        }

        // Runs directly on the main thread when no dispatch is needed, otherwise switches to the
        // chosen dispatcher
        @JvmStatic
        suspend fun <T> runInContext(state: RunState, onMain: Boolean, callable: Callable<T>): T = when {
            // The fast path runs the callable on the calling thread without looking at onMain.
            // Only when dispatch is needed is onMain used to pick Main or IO.
            state.isMainThread && !state.isDispatchNeeded -> callable.call()
            else -> {
                withContext(if (onMain) Dispatchers.Main
                            else Dispatchers.IO) { callable.call() }
            }
        }
    }

    /**
     * Bytes are compared as signed values, so 0x80..0xFF are negative and a byte greater than
     * -0x41 (0xBF) cannot be a continuation byte. Leading bytes below -0x3E (0xC2) are rejected,
     * which covers lone continuation bytes and overlong 0xC0/0xC1 leads. A 2-byte sequence cut
     * short returns false, while a cut-short 3- or 4-byte sequence is valid only when
     * Utf8Support.malformedLength returns 0.
     */
    fun isValidUtf8(input: ByteArray, offset: Int, limit: Int): Boolean {
        var byteIndex = offset
        // Skips the leading run of ASCII bytes before the per-sequence checks.
        while (byteIndex < limit && input[byteIndex] >= 0) byteIndex++
        while (byteIndex < limit) {
            val byte0 = input[byteIndex++].toInt()
            if (byte0 >= 0) {
                // ascii
            } else if (byte0 < -0x20 /* 11100000 */) {
                if (byteIndex >= limit) return false
                else if (byte0 < -0x3E /* 11000010 */ || input[byteIndex++] > -0x41 /* 10111111 */) return false
                // 2 byte
            } else if (byte0 < -0x10 /* 11110000 */) {
                if (byteIndex >= limit - 1) return Utf8Support.malformedLength(input, byteIndex, limit) == 0
                val byte1: Int = input[byteIndex++].toInt()
                // After 0xE0 the second byte must be at least 0xA0, which rules out overlong
                // forms. After 0xED it must be below 0xA0, which rules out surrogates.
                if (byte1 > -0x41 /* 10111111 */ || (byte0 == -0x20 /* 11100000 */ && byte1 < -0x60 /* 10100000 */) || (byte0 == -0x13 /* 11101101 */ && byte1 >= -0x60 /* 10100000 */) || input[byteIndex++] > -0x41 /* 10111111 */) return false
                // 3 byte
            } else {
                if (byteIndex >= limit - 2) return Utf8Support.malformedLength(input, byteIndex, limit) == 0
                val byte1: Int = input[byteIndex++].toInt()
                // The shift test packs the lead's low nibble into the top bits and adds byte1 +
                // 0x70. It is nonzero for 0xF0 with a second byte below 0x90, e.g. 0x8F gives -1.
                // It is also nonzero for 0xF4 with a second byte of 0x90 or more, and for any lead
                // above 0xF4.
                if (byte1 > -0x41 /* 10111111 */ || (byte0 shl 28) + (byte1 + 0x70 /* 01110000 */) shr 30 != 0 || input[byteIndex++] > -0x41 /* 10111111 */ || input[byteIndex++] > -0x41 /* 10111111 */) return false
                // 4 byte
            }
        }
        return true
    }

    /**
     * The cast throws ClassCastException if the card's background is not a CardBackground.
     */
    inline val CardView.cardBackground
        get() = background as CardBackground

    inline val CardView.radius get() = cardBackground.radius

    var CardView.shadowSize: Float
        inline get() = cardBackground.shadowSize
        set(value) {
            val cardBackground = cardBackground
            val useCompatPadding = this.useCompatPadding
            val preventCornerOverlap = this.preventCornerOverlap
            // The background is updated, its path rebuilt and redrawn only when the size or either
            // card flag differs from what it holds.
            if (value != cardBackground.shadowSize || cardBackground.useCompatPadding != useCompatPadding
                    || cardBackground.preventCorner != preventCornerOverlap) {
                cardBackground.shadowSize = value
                cardBackground.useCompatPadding = useCompatPadding
                cardBackground.preventCorner = preventCornerOverlap
                cardBackground.updatePath(null)
                cardBackground.invalidateSelf()
            }
            // Content padding is always recomputed. It is zero without compat padding; otherwise
            // CardMath results are rounded up, e.g. 4.2 becomes 5, and applied equally to opposite
            // sides.
            if (!this.useCompatPadding) {
                setContentPadding(0, 0, 0, 0)
            } else {
                val maxShadowSize = cardBackground.shadowSize
                val radius = cardBackground.radius
                val hPadding = ceil(CardMath.horizontalPadding(maxShadowSize, radius, this.preventCornerOverlap)).toInt()
                val vPadding = ceil(CardMath.verticalPadding(maxShadowSize, radius, this.preventCornerOverlap)).toInt()
                setContentPadding(hPadding, vPadding, hPadding, vPadding)
            }
        }

    override fun get(): Any? = FlagStore.instance.settingsState.stateValue.value

    /**
     * Each call returns a new empty TreeSet, which orders elements naturally, so elements added
     * later must be mutually Comparable.
     */
    override fun create(): Any = TreeSet<Any>()
}

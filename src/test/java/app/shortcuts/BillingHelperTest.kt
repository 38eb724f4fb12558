/*
 * Robolectric tests of BillingHelper's static helpers. They cover intent extras and flags,
 * animator timing, finding a table in a font buffer, Bundle reads and writes, app-op permission
 * checks, locale change, billing result and product id text, argument checks, the error toast and
 * result unwrapping.
 */
package app.shortcuts

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AppOpsManager
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BillingHelperTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun intentsGetSettingsArgsAndNewTaskFlags() {
        val intent = BillingHelper.putSettingsFragmentArgs(Intent(), "key")
        // The key is written both as a plain extra and inside the nested args bundle.
        assertEquals("key", intent.getStringExtra(":settings:fragment_args_key"))
        assertEquals("key", intent.getBundleExtra(":settings:show_fragment_args")!!.getString(":settings:fragment_args_key"))
        // An empty intent with 1 as the last argument gets 0x4000 added to 0x10008000, while an
        // intent that already has flag 1, with 0, keeps that flag and gets no 0x4000.
        assertEquals(0x10008000 or 0x4000, BillingHelper.addNewTaskFlagsWithDefault(Intent(), false, 1).flags)
        assertEquals(0x10008000 or 0x1, BillingHelper.addNewTaskFlagsWithDefault(Intent().addFlags(1), false, 0).flags)
    }

    @Test
    fun spacerLastsUntilTheLatestAnimatorEnds() {
        val list = mutableListOf<Any>(ValueAnimator().apply { startDelay = 100; duration = 300 }, ValueAnimator().apply { duration = 500 })
        // The spacer put at the front of the list lasts 500 ms, the later of the two ends: 100 +
        // 300 = 400 against 500.
        BillingHelper.playAnimatorsTogether(AnimatorSet(), list)
        assertEquals(3, list.size)
        assertEquals(500L, (list[0] as ValueAnimator).duration)
    }

    /**
     * Builds a 128-byte big-endian buffer with a short entry count at offset 4 and 16-byte entries
     * from offset 12. Each entry holds a tag and the data offset 48, and a little-endian int
     * follows at 88. The expected position of 100 is 88 plus the 12 written there.
     */
    private fun font(tags: List<Int>, count: Int = tags.size): ByteBuffer {
        val buffer = ByteBuffer.allocate(128)
        buffer.putShort(4, count.toShort())
        tags.forEachIndexed { i, tag -> buffer.putInt(12 + 16 * i, tag).putInt(20 + 16 * i, 48) }
        buffer.putInt(48 + 12, 2).putInt(48 + 16, 0x61626364).putInt(48 + 28, 1164798569).putInt(48 + 32, 40)
        buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(88, 12)
        return buffer
    }

    @Test
    fun metadataTableIsFoundThroughTheMetaTable() {
        val buffer = font(listOf(0x636d6170, 1835365473))
        val table = BillingHelper.readMetadata(buffer)
        assertEquals(100, table.position)
        // Reading leaves the buffer back at position 0 but switched to little-endian order.
        assertEquals(0 to ByteOrder.LITTLE_ENDIAN, buffer.position() to buffer.order())
        // A buffer with only the first tag, and one that claims 101 entries but has none written,
        // must both fail with the same IOException message.
        for (broken in listOf(font(listOf(0x636d6170)), font(emptyList(), 101))) {
            assertEquals("Cannot read metadata.", (runCatching { BillingHelper.readMetadata(broken) }.exceptionOrNull() as IOException).message)
        }
    }

    @Test
    fun bundleValuesKeepTheirTypeOrBecomeText() {
        val bundle = Bundle().apply { putInt("i", 1) }
        // A missing key gives the default, a present key of the requested type gives its value,
        // and a value of another type throws IllegalStateException.
        assertEquals("d", BillingHelper.getBundleValue(bundle, "x", String::class.java, "d"))
        assertEquals(1, BillingHelper.getBundleValue(bundle, "i", Number::class.java, null))
        assertTrue(runCatching { BillingHelper.getBundleValue(bundle, "i", String::class.java, null) }.exceptionOrNull() is IllegalStateException)
        // Values are written under the key "value": an Int is stored as text, while a Long and a
        // Double keep their types.
        val values = listOf<Any>(5, 5L, 2.5).map { Bundle().apply { BillingHelper.putBundleValue(this, it) }.get("value") }
        assertEquals(listOf<Any>("5", 5L, 2.5), values)
    }

    @Test
    fun appOpPermissionNeedsPermissionAndOp() {
        val camera = "android.permission.CAMERA"
        // The result is -1 without the permission and 0 once it is granted, and INTERNET also
        // gives 0. It becomes -2 when camera stays granted but its op is set to ignored.
        assertEquals(-1, BillingHelper.checkAppOpPermission(context, camera))
        shadowOf(context).grantPermissions(camera, "android.permission.INTERNET")
        assertEquals(0, BillingHelper.checkAppOpPermission(context, camera))
        assertEquals(0, BillingHelper.checkAppOpPermission(context, "android.permission.INTERNET"))
        shadowOf(context.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.permissionToOp(camera), Process.myUid(), context.packageName, AppOpsManager.MODE_IGNORED)
        assertEquals(-2, BillingHelper.checkAppOpPermission(context, camera))
    }

    @Test
    fun appLocaleChangesConfigurationAndDefault() {
        val before = Locale.getDefault()
        // The locale also becomes the JVM default, so the finally block restores the previous
        // default for other tests.
        try {
            BillingHelper.setAppLocale(context.resources, Locale.FRANCE)
            assertEquals(Locale.FRANCE, context.resources.configuration.locales[0])
            assertEquals(Locale.FRANCE, Locale.getDefault())
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun billingTextAndProductIds() {
        val result = BillingResult.newBuilder().setResponseCode(7).setDebugMessage("owned").build()
        assertEquals("Billing code 7: owned", BillingHelper.formatBillingResult(result))
        val both = "{\"productIds\":[\"a\",\"b\"],\"productId\":\"c\"}"
        // The first entry of productIds wins over productId, and with neither present the result
        // is null.
        assertEquals("a", BillingHelper.getPurchaseProductIds(Purchase(both, "s")))
        assertEquals("c", BillingHelper.getPurchaseProductIds(Purchase("{\"productId\":\"c\"}", "s")))
        assertNull(BillingHelper.getPurchaseProductIds(Purchase("{}", "s")))
        assertEquals("a", BillingHelper.getHistoryProductIds(PurchaseHistoryRecord(both, "s")))
        assertEquals("c", BillingHelper.getHistoryProductIds(PurchaseHistoryRecord("{\"productId\":\"c\"}", "s")))
    }

    @Test
    fun checksToastAndUnwrapping() {
        // Gives the thrown exception's class name and message, such as IllegalStateException:bad.
        fun message(check: () -> Unit) = runCatching(check).exceptionOrNull().let { it!!::class.simpleName + ":" + it.message }
        assertEquals("IllegalStateException:bad", message { BillingHelper.checkState(false, "bad") })
        assertEquals("NullPointerException:null", message { BillingHelper.requireNonNull(null, null) })
        assertEquals("IllegalArgumentException:neg", message { BillingHelper.checkNonNegative(-1, "neg") })
        assertEquals("IllegalArgumentException:7", message { BillingHelper.checkArgumentMessage(false, 7) })
        // A plain RuntimeException leads to the unknown-error string in the toast.
        BillingHelper.showErrorToast(RuntimeException(), context, null, 0)
        assertEquals(context.getString(dralalio.launcher.R.string.error_unknown), ShadowToast.getTextOfLatestToast())
        val state = object : IncompleteState {}
        // A StateBox holding a state yields that state, while an empty box is returned unchanged.
        assertSame(state, BillingHelper.unwrapResult(StateBox(state)))
        val empty = StateBox(null)
        assertSame(empty, BillingHelper.unwrapResult(empty))
    }
}

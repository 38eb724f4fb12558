/*
 * Robolectric tests of the analytics pieces: how AnalyticsTask dispatches on its kind number, how
 * AnalyticsHub stores conditional properties and passes events to subscribers, and the flag and
 * argument checks of PixieFlags and ScopedValue.
 */
package app.shortcuts

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val service = MeasurementService()
    /**
     * Runnable::run as the executor runs each posted task at once on the calling thread, so the
     * assertions can follow straight after posting.
     */
    private val client = MeasurementClient(service, Runnable::run)

    @Test
    fun eachTaskKindReachesTheMeasurementService() {
        val bundle = Bundle()
        val listener = MeasurementEventListener { _, _ -> }
        listOf(AnalyticsTask(client, bundle, 0), AnalyticsTask(client, true, 1),
            AnalyticsTask(client, null, 1), AnalyticsTask(client, "unit", 2),
            AnalyticsTask(client, listener, 3)).forEach(client::post)
        assertEquals(listOf(bundle), service.conditionalUserProperties)
        assertEquals(listOf("enabled true", "enabled cleared", "exposure unit"), service.calls)
        assertEquals(listOf(listener), service.listeners)
        client.service = null
        // Once the client's service is null, running a task throws a NullPointerException with
        // this message.
        val error = assertThrows(NullPointerException::class.java) { AnalyticsTask(client, "unit", 2).run() }
        assertEquals("null reference", error.message)
    }

    @Test
    fun connectorKeepsPropertiesAndHandsEventsToSubscribers() {
        val hub = AnalyticsHub(client)
        hub.setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty().apply {
            name = "plan"; origin = "app"; value = "gold"; active = true; triggerTimeout = 5
        })
        // The name argument "pl" still finds the property stored as "plan" under origin "app".
        val stored = hub.getConditionalUserProperties("app", "pl").single()
        assertEquals("gold", stored.value)
        assertEquals(5L, stored.triggerTimeout)
        assertEquals(mapOf("plan" to "gold"), hub.getUserProperties(false))
        val heard = mutableListOf<String>()
        hub.registerListener("app", object : AnalyticsHub.EventSubscriber {
            override fun onEvent(name: String, params: Bundle?) {
                heard += name
            }
        })
        hub.logEvent("app", "open", null)
        assertEquals(listOf("open"), heard)
        hub.clearConditionalUserProperty("app", "plan", null)
        assertTrue(hub.getConditionalUserProperties("app", "").isEmpty())
    }

    @Test
    fun pixieFlagAndScopedValueChecks() {
        val flags = Flags.forPackage("com.google.android.gms.measurement").values
        assertFalse(PixieFlags().isActive)
        // Setting this key in the package's flag map turns PixieFlags on, and clearing the map
        // afterward leaves the shared flags empty for other tests.
        flags["measurement.module.pixie.ees"] = true
        assertTrue(PixieFlags().isActive)
        flags.clear()
        assertThrows(IllegalArgumentException::class.java) { ScopedValue("", "k", "s", 0, 1) }
        assertThrows(IllegalArgumentException::class.java) { ScopedValue("n", "k", "", 0, 1) }
        assertThrows(NullPointerException::class.java) { ScopedValue("n", null, "s", 0, null) }
    }
}

/*
 * Robolectric tests of RemoteConfigReader against a local ConfigServer. setUp points the fetch
 * handler at that server through a system property before the reader is built. The listener it
 * registers pushes each fetch outcome into a queue, and fetch() waits on that queue. One test
 * covers typed reads with remote values taking precedence; the other covers the minimum fetch
 * interval and the failure backoff stored in the metadata preferences.
 */
package app.shortcuts

import android.content.SharedPreferences
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.UncheckedIOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.function.BiConsumer

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val server = ConfigServer()
    private val fetches = LinkedBlockingQueue<Any>()
    private lateinit var reader: RemoteConfigReader
    private lateinit var metadata: SharedPreferences

    @Before
    fun setUp() {
        // Clears the shared registry so each test builds its config client from scratch.
        ConfigRegistry.instance = null
        System.setProperty(ConfigFetchHandler.SERVER_URL_PROPERTY, server.url())
        val app = RuntimeEnvironment.getApplication()
        metadata = app.getSharedPreferences(ConfigComponent.METADATA_PREFERENCES, 0)
        reader = RemoteConfigReader(app)
        // A null error means success and is queued as "ok"; LinkedBlockingQueue rejects null
        // elements, so it could not be queued as is.
        reader.addListener { error -> fetches.put(error ?: "ok") }
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(ConfigFetchHandler.SERVER_URL_PROPERTY)
    }

    private fun fetch(): Any? {
        reader.fetch()
        // Returns null if no outcome arrives within 10 seconds.
        return fetches.poll(10, TimeUnit.SECONDS)
    }

    @Test
    fun fetchedValuesReadBackByTypeWithRemoteWinning() {
        server.parameters += mapOf("s" to "text", "d" to "1.5", "l" to "42", "b" to "Yes",
            "f" to "off", "list" to "a,b,c", "ints" to "1,2,3", "bad" to "1,x,3", "empty" to "")
        assertEquals("ok", fetch())
        // The fallback source does not override the fetched "s", and a key present only in the
        // fallback ("only") still reads as null.
        reader.client.store.fallback.put(ConfigSource(JSONObject(mapOf("s" to "default", "only" to "x")), 0))
        assertEquals("text", reader.getString("s"))
        assertNull(reader.getString("only"))
        assertEquals(1.5, reader.getDouble("d")!!, 0.0)
        assertEquals(42L, reader.getLong("l"))
        assertEquals(true, reader.getBoolean("b"))
        assertEquals(false, reader.getBoolean("f"))
        assertEquals(listOf("a", "b", "c"), reader.getStringList("list", "x"))
        assertEquals(listOf("x", "y"), reader.getStringList("missing", "x,y"))
        assertNull(reader.getStringList("missing", null))
        // An empty remote string gives an empty list rather than falling back to the default.
        assertEquals(emptyList<String>(), reader.getStringList("empty", "x"))
        assertEquals(listOf(1, 2, 3), reader.getIntegerList("ints", null))
        // A single unparseable element ("x") makes the whole integer list null.
        assertNull(reader.getIntegerList("bad", null))
        assertThrows(IllegalArgumentException::class.java) { reader.getDouble("s") }
        assertThrows(IllegalArgumentException::class.java) { reader.getLong("d") }
        assertThrows(IllegalArgumentException::class.java) { reader.getBoolean("s") }
        val read = LinkedBlockingQueue<String>()
        // Store listeners are told of each key read, possibly on another thread, hence the timed
        // poll.
        reader.client.store.listeners.add(BiConsumer { key, _ -> read.put(key) })
        reader.getLong("l")
        assertEquals("l", read.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun fetchHonoursTheMinimumIntervalAndBacksOffOnFailure() {
        server.parameters["k"] = "1"
        assertEquals("ok", fetch())
        server.parameters["k"] = "2"
        // Inside the minimum interval a fetch still reports success but keeps the cached "1".
        assertEquals("ok", fetch())
        assertEquals("1", reader.getString("k"))
        // Setting the stored interval to 0 lets the next fetch reach the server.
        metadata.edit().putLong("minimum_fetch_interval_in_seconds", 0).commit()
        assertEquals("ok", fetch())
        assertEquals("2", reader.getString("k"))

        server.close()
        // A closed server fails the fetch; the failure count and backoff end time are then written
        // both to preferences and to the in-memory backoff metadata.
        assertTrue(fetch() is UncheckedIOException)
        val backoff = reader.client.fetcher.frcMetadata.getBackoffMetadata()
        assertEquals(1, metadata.getInt("num_failed_fetches", 0))
        assertEquals(1, backoff.numFailedFetches)
        assertEquals(metadata.getLong("backoff_end_time_in_millis", 0), backoff.backoffEndTime.time)
        assertTrue(backoff.backoffEndTime.time > System.currentTimeMillis())
        // During backoff a fetch fails at once with IllegalStateException, without counting a
        // further failure and without touching the cached values.
        assertTrue(fetch() is IllegalStateException)
        assertEquals(1, metadata.getInt("num_failed_fetches", 0))
        assertEquals("2", reader.getString("k"))
    }
}

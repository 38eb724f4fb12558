/*
 * Robolectric tests of several codecs and adapters: kotlinx serializers and a decoder that only
 * yields longs, colour parsing from a JsonReader, Lazy creation by mode, and location availability
 * queries. The rest cover an AtomicLongArray JSON adapter, a two-string protobuf message, and name
 * selection against ConfigKeys.OPTIONS next to a pass-through interceptor. Each test builds its
 * own inputs and does not share state with the others.
 */
package app.shortcuts

import android.graphics.Color
import android.location.LocationManager
import android.util.JsonWriter
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationClient
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.StringWriter
import java.util.concurrent.atomic.AtomicLongArray

@RunWith(RobolectricTestRunner::class)
class SerializationTest {
    @Test
    fun primitiveAndCollectionSerializersRoundTripThroughJson() {
        assertEquals("true", Json.encodeToString(BooleanSerializer.INSTANCE, true))
        assertEquals(false, Json.decodeFromString(BooleanSerializer.INSTANCE, "false"))
        assertEquals("1.5", Json.encodeToString(FloatSerializer.INSTANCE, 1.5))
        assertEquals(2.25f, Json.decodeFromString(FloatSerializer.INSTANCE, "2.25"))
        assertEquals("[3,-1,7]", Json.encodeToString(LongListSerializer.INSTANCE, listOf(3L, -1L, 7L)))
        assertEquals(listOf(3L, -1L, 7L), Json.decodeFromString(LongListSerializer.INSTANCE, "[3,-1,7]"))
    }

    @Test
    fun baseDecoderReadsWholeNumbersAndRefusesUntypedReads() {
        // LongArrayDecoder hands out its longs in order, enough for the list serializer to rebuild
        // all three elements.
        assertEquals(listOf(4L, 5L, 6L), LongListSerializer.INSTANCE.deserialize(LongArrayDecoder(longArrayOf(4, 5, 6))))
        val decoder = LongArrayDecoder(longArrayOf(1))
        // Every read other than a long, including the boolean and float serializers, fails with
        // the same SerializationException message.
        for (read in listOf<() -> Any?>({ BooleanSerializer.INSTANCE.deserialize(decoder) }, { FloatSerializer.INSTANCE.deserialize(decoder) },
                { decoder.decodeString() }, { decoder.decodeChar() }, { decoder.decodeDouble() }, { decoder.decodeEnum(BooleanSerializer.descriptor) })) {
            val error = runCatching { read() }.exceptionOrNull()
            assertTrue(error is SerializationException)
            assertEquals("class app.shortcuts.LongArrayDecoder can't retrieve untyped values", error!!.message)
        }
    }

    @Test
    fun colorsReadFromArraysAndPlainNumbers() {
        // Four colours: an array with values in 0..1, an array with values over 1 and an alpha,
        // four plain numbers, and a three-value array with values over 1.
        val reader = JsonReader("[[0.5, 1, 0], [10, 20, 30, 128], 0.2, 0.4, 0.6, 0.5, [10, 20, 30]]")
        reader.beginArray()
        val adapter = ColorTypeAdapter.ID_RESOLVER
        // Values in 0..1 are scaled by 255 and truncated, so 0.5 becomes 127; an absent alpha
        // becomes 255.
        assertEquals(Color.argb(255, 127, 255, 0), adapter.readColor(reader, 1f))
        // Values over 1 are taken as they are, and the fourth element is the alpha.
        assertEquals(Color.argb(128, 10, 20, 30), adapter.readColor(reader, 1f))
        // Plain numbers are read as r, g, b, a in turn: 0.2, 0.4, 0.6 and 0.5 scale to 51, 102,
        // 153 and 127.
        assertEquals(Color.argb(127, 51, 102, 153), adapter.readColor(reader, 1f))
        // Channels over 1 leave an absent alpha at 1 rather than 255.
        assertEquals(Color.argb(1, 10, 20, 30), adapter.readColor(reader, 1f))
        reader.endArray()
    }

    @Test
    fun adaptersMakeTheirValueOnceByMode() {
        var made = 0
        // Counts how often it is invoked, which shows each Lazy calls it exactly once.
        val supplier = object : Function0<Any> { override fun invoke(): Any = ++made }
        for (mode in 1..3) {
            // Modes 1 to 3 each return an uninitialised Lazy that calls the supplier on first
            // access, so three modes give three calls in total.
            val lazy = ColorTypeAdapter.create(mode, supplier)
            assertFalse(lazy.isInitialized())
            assertEquals(lazy.value, lazy.value)
        }
        assertEquals(3, made)
        // Mode 0 fails with NullPointerException and mode 4 with NoWhenBranchMatchedException.
        assertTrue(runCatching { ColorTypeAdapter.create(0, supplier) }.exceptionOrNull() is NullPointerException)
        assertTrue(runCatching { ColorTypeAdapter.create(4, supplier) }.exceptionOrNull() is NoWhenBranchMatchedException)
    }

    @Test
    fun queryAvailabilityConnectsAndPassesOnLocationAvailability() {
        var told: LocationAvailability? = null
        val app = RuntimeEnvironment.getApplication()
        val state = HeaderState(app, LocationHolder(LocationClient(app)))
        // With Robolectric's default providers, location is reported as available; once both the
        // GPS and network providers are disabled, it is not.
        ColorTypeAdapter.AVAILABILITY_QUERY.queryAvailability(HeaderBinding(state), ResultHolder { told = it })
        assertTrue(told!!.isLocationAvailable)
        val manager = app.getSystemService(LocationManager::class.java)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(manager).setProviderEnabled(provider, false)
        }
        ColorTypeAdapter.AVAILABILITY_QUERY.queryAvailability(HeaderBinding(state), ResultHolder { told = it })
        assertFalse(told!!.isLocationAvailable)
    }

    @Test
    fun atomicLongArrayRoundTripsThroughJson() {
        val out = StringWriter()
        val adapter = LongArrayAdapter(NumberSerializer.INSTANCE)
        // 9007199254740993 is above 2^53, so the exact digits show that it is written as a long
        // rather than through a double.
        JsonWriter(out).use { adapter.write(it, AtomicLongArray(longArrayOf(1, -2, 9007199254740993))) }
        assertEquals("[1,-2,9007199254740993]", out.toString())
        assertEquals("[1, -2, 9007199254740993]", adapter.read(ValueReader(out.toString())).toString())
        // Fractional input is truncated toward zero: 2.9 becomes 2 and -0.5 becomes 0.
        assertEquals("[2, 0]", adapter.read(ValueReader("[2.9, -0.5]")).toString())
    }

    @Test
    fun textPairMessageRoundTripsThroughProtobuf() {
        val bytes = ByteArrayOutputStream()
        CodedProtoWriter(bytes).use { it.writeString(1, "first"); it.writeString(2, "second") }
        // Parsing the two written fields (1 and 2) fills firstText and secondText.
        val message = TextPairMessage.getDefaultInstance().newBuilderForType().mergeFrom(bytes.toByteArray()).build() as TextPairMessage
        assertEquals("first" to "second", message.firstText to message.secondText)
        // Serialising the parsed message again gives the same bytes as the input.
        assertTrue(bytes.toByteArray().contentEquals(message.toByteArray()))
        assertEquals("" to "", TextPairMessage.getDefaultInstance().let { it.firstText to it.secondText })
    }

    @Test
    fun configKeysIndexNamesByPositionAndInterceptorPassesRequestsOn() {
        val reader = JsonReader("{\"hd\": 1, \"nm\": 2, \"xx\": 3}")
        reader.beginObject()
        // selectName returns the index of the name in ConfigKeys.OPTIONS, with "hd" at 2, "nm" at
        // 0 and an unknown name giving -1. skipValue then consumes the value so the next name can
        // be read.
        val indexes = List(3) { reader.selectName(ConfigKeys.OPTIONS).also { reader.skipValue() } }
        assertEquals(listOf(2, 0, -1), indexes)
        val request = object : Request {}
        val response = object : Response {}
        // The interceptor passes the request to the chain unchanged and returns whatever response
        // the chain gives.
        assertSame(response, Interceptor.INSTANCE.intercept({ if (it === request) response else null }, request))
    }
}

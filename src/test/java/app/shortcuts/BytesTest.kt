/*
 * Tests of byte sequence types. A SegmentedByteSequence must act like a plain ByteSequence over
 * the same bytes and share its segments when written into a SegmentBuffer. Further tests cover the
 * BufferPool's recycling limits, CharRange's value rules, the elapsed clock and the stable-id
 * providers.
 */
package app.shortcuts

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Base64

class BytesTest {
    private val bytes = "hello world!".toByteArray()
    // "hel" from offset 2, "lo wo" from 0, "rld!" from 1.
    private val segmented = SegmentedByteSequence(
        arrayOf("xxhel".toByteArray(), "lo wo".toByteArray(), "?rld!".toByteArray()), intArrayOf(3, 8, 12, 2, 0, 1))

    @Test
    fun segmentedSequenceBehavesLikeOneArray() {
        val whole = ByteSequence(bytes)
        assertTrue(segmented == whole && whole == segmented)
        assertEquals(whole.hashCode(), segmented.hashCode())
        assertEquals(12, segmented.size())
        // Compares from index 1 against bytes 1 through 8 of the other array across segment
        // boundaries, so the "x" at index 0 is never compared.
        assertTrue(segmented.rangeEquals(1, "xello wor".toByteArray(), 1, 8))
        assertTrue(segmented.rangeEquals(2, ByteSequence("_llo w".toByteArray()), 1, 5))
        assertFalse(segmented.rangeEquals(2, ByteSequence("_llo x".toByteArray()), 1, 5))
        // Out-of-range requests give false instead of throwing, whether the range passes the size
        // (10 + 5 > 12) or the offset is negative.
        assertFalse(segmented.rangeEquals(10, bytes, 0, 5))
        assertFalse(segmented.rangeEquals(0, bytes, -1, 5))
        assertEquals('l'.code.toByte(), segmented.byteAt(3))
        assertTrue(runCatching { segmented.byteAt(12) }.exceptionOrNull() is ArrayIndexOutOfBoundsException)
        assertArrayEquals(bytes, segmented.toByteArrayCopy())
        assertEquals("hello world!", segmented.text())
        assertEquals(Base64.getEncoder().encodeToString(bytes), segmented.encodedText())
        assertEquals(whole.toString(), segmented.toString())
        val upper = SegmentedByteSequence(arrayOf("HeL".toByteArray(), "Lo".toByteArray()), intArrayOf(3, 5, 0, 0))
        assertEquals(ByteSequence("hello".toByteArray()), upper.toAsciiLowercase())
    }

    @Test
    fun segmentedSequenceWritesSharedSegmentsWithTheSameBytes() {
        val fromSegments = SegmentBuffer()
        segmented.write(fromSegments, 1, 9)
        // Writing bytes 1 to 9 of the segmented form puts its first array into the buffer as a
        // shared segment instead of copying it.
        assertTrue(fromSegments.head.shared)
        assertSame(segmented.segments[0], fromSegments.head.data)
        val fromArray = SegmentBuffer()
        ByteSequence(bytes).write(fromArray, 1, 9)
        assertEquals(9L, fromSegments.size)
        assertEquals("ello worl", String(fromSegments.readByteArray()))
        assertEquals("ello worl", String(fromArray.readByteArray()))
        assertNull(fromArray.head)
    }

    @Test
    fun poolRecyclesUnlinkedOwnSegmentsUpToEightPerBucket() {
        // Clears the bucket first so that the test starts from an empty pool.
        BufferPool.INSTANCE.bucketFor().set(null)
        val first = BufferPool.take()
        first.limit = 100
        BufferPool.recycle(first)
        val again = BufferPool.take()
        assertSame(first, again)
        // A recycled segment comes back reset, with limit 0 and no link.
        assertEquals(0, again.limit)
        assertNull(again.next)
        val nine = List(9) { ByteSegment() }
        nine.forEach(BufferPool::recycle)
        val taken = List(9) { BufferPool.take() }
        // The pool keeps at most eight segments and hands them back newest first, so the ninth
        // take is a new segment.
        assertEquals(nine.take(8).reversed(), taken.take(8))
        assertFalse(taken[8] in nine)
        val shared = ByteSegment(ByteArray(4), 0, 4, true, false)
        BufferPool.recycle(shared)
        // A shared segment is not kept for reuse, and a segment still linked to another is refused
        // with IllegalArgumentException.
        assertFalse(BufferPool.take() === shared)
        val linked = ByteSegment().apply { next = this }
        assertTrue(runCatching { BufferPool.recycle(linked) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun charRangeEqualityHashAndEmptiness() {
        val range = CharRange('a', 'e')
        assertEquals(CharRange('a', 'e'), range)
        assertNotEquals(CharRange('a', 'f'), range)
        // The hash is 31 times the first char plus the last: 31 * 97 + 101 = 3108.
        assertEquals(31 * 'a'.code + 'e'.code, range.hashCode())
        assertEquals("a..e", range.toString())
        assertTrue(CharRange('b', 'a').isEmpty)
        // Empty ranges equal each other whatever their ends, and they hash to -1.
        assertEquals(CharRange('z', 'a'), CharRange('b', 'a'))
        assertEquals(-1, CharRange('b', 'a').hashCode())
    }

    @Test
    fun elapsedClockMeasuresInNanoseconds() {
        val mark = SystemElapsedClock.INSTANCE.markNow()
        Thread.sleep(5)
        val elapsed = mark.elapsedNow()
        assertTrue(DurationValue.isInNanos(elapsed))
        // The raw value is shifted right by one before being compared with 5,000,000 ns, which is
        // 5 ms.
        assertTrue(elapsed shr 1 >= 5_000_000)
    }

    @Test
    fun providersGiveTheStableIdAndItsIntNarrowing() {
        assertEquals(-1L, LongDefaultProvider.INSTANCE.get())
        assertEquals(-1, IntDefaultProvider.INSTANCE.get())
        val values = Flags.forPackage("dralalio.launcher").values
        values["stable_id"] = (1L shl 32) + 5
        assertEquals((1L shl 32) + 5, LongDefaultProvider.INSTANCE.get())
        // The Int provider keeps only the low 32 bits, so 2^32 + 5 narrows to 5.
        assertEquals(5, IntDefaultProvider.INSTANCE.get())
        assertEquals(listOf<Any>((1L shl 32) + 5, 5, (1L shl 32) + 5),
            listOf(ParcelUtils.MAIN_HELPER.get(), ColorTypeAdapter.RECYCLER.get(), BillingHelper.sharedInstance.get()))
        values.clear()
        val value = LazySingleton.INSTANCE.get()
        // After the flags are cleared, LazySingleton gives a SingletonValue and returns the same
        // one on each call.
        assertTrue(value is SingletonValue)
        assertSame(value, LazySingleton.INSTANCE.get())
    }
}

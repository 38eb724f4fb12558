/*
 * Reads a long array as kotlinx serialization input through one cursor: each primitive read
 * returns the value at the cursor and moves it on, and a collection's element indices are the
 * cursor positions until the array runs out.
 */
package app.shortcuts;

import android.view.View;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.jvm.internal.ClassReference;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleKt;

/**
 * Decodes whole numbers from an array of longs, one value per read, and a collection of them
 * element by element. Other reads follow {@link BaseDecoder}'s rules; the members BaseDecoder
 * declares for other uses are not supported by a decoder of values and throw.
 */
public final class LongArrayDecoder extends BaseDecoder {
    private final long[] values;
    /**
     * Index of the next value to read; only decodeLong advances it, and every narrower read goes
     * through decodeLong.
     */
    private int position;

    public LongArrayDecoder(long[] values) {
        this.values = values;
    }

    @Override
    public SerializersModule getSerializersModule() {
        // With an empty module, no contextual or polymorphic serializer is available to what this
        // decoder reads.
        return SerializersModuleKt.getEmptySerializersModule();
    }

    @Override
    public int decodeElementIndex(SerialDescriptor descriptor) {
        // The index is not advanced here but by the element's read, so for values {5, 7} the
        // indices come out 0, 1 and then DECODE_DONE; an empty array is done at once.
        return position < values.length ? position : CompositeDecoder.DECODE_DONE;
    }

    @Override
    public Decoder decodeInlineElement(SerialDescriptor descriptor, int index) {
        // Inline values share the cursor, so they read the next long as it is.
        return this;
    }

    @Override
    public long decodeLong() {
        // Reading past the last value throws ArrayIndexOutOfBoundsException; isReady tells whether
        // one remains.
        return values[position++];
    }

    @Override
    public int decodeInt() {
        // The cast keeps only the low 32 bits of the long.
        return (int) decodeLong();
    }

    @Override
    public short decodeShort() {
        return (short) decodeLong();
    }

    @Override
    public byte decodeByte() {
        // The narrowing keeps the low bits: a stored 300 read as a byte gives 44.
        return (byte) decodeLong();
    }

    @Override
    public long readLongValue() {
        return decodeLong();
    }

    /**
     * False once the cursor reaches the array length, the same test decodeElementIndex uses.
     */
    @Override
    public boolean isReady() {
        return position < values.length;
    }

    /**
     * The members below have no meaning for a value decoder and throw this at once, leaving the
     * cursor unchanged.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Not a member of a value decoder");
    }

    @Override public void addSuppressedError(Throwable error, Throwable other) { throw unsupported(); }
    @Override public void addSuppressedPair(Throwable error, Throwable other) { throw unsupported(); }
    @Override public void bindCallback(LocationAvailabilityCallback callback) { throw unsupported(); }
    @Override public void bindSerializer(SerializerBinding binding) { throw unsupported(); }
    @Override public void clearItems() { throw unsupported(); }
    @Override public SerialEntry createEntry(ClassReference type, Object value) { throw unsupported(); }
    @Override public DeserializationStrategy findDecoder(ClassReference type, String serialName) { throw unsupported(); }
    @Override public KSerializer findSerializer(ClassReference type, List typeArguments) { throw unsupported(); }
    @Override public View findViewById(int id) { throw unsupported(); }
    @Override public LiveData liveData() { throw unsupported(); }
    @Override public List listItems() { throw unsupported(); }
    @Override public DataSource openSource() { throw unsupported(); }
    @Override public void postTask(Runnable task) { throw unsupported(); }
    @Override public void putInt(String key, int value) { throw unsupported(); }
    @Override public void putLong(String key, long value) { throw unsupported(); }
    @Override public void putPair(String first, String second) { throw unsupported(); }
    @Override public void putStringPair(String first, String second) { throw unsupported(); }
    @Override public void putValue(String key, String value) { throw unsupported(); }
    @Override public String readText() { throw unsupported(); }
    @Override public void runOnUiThread(Runnable action) { throw unsupported(); }
    @Override public void setIntValue(String key, int value) { throw unsupported(); }
    @Override public boolean isEnabled() { throw unsupported(); }
    @Override public void setItems(List items) { throw unsupported(); }
    @Override public void setTextPair(String first, String second) { throw unsupported(); }
}

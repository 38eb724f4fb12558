/*
 * Converts between a JSON array and an AtomicLongArray, and hands each element to the wrapped
 * element serializer. read collects the values into a list first, because the array length is not
 * known until the reader reaches the end of the array. write emits the elements in index order.
 */
package app.shortcuts;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public class LongArrayAdapter extends Serializer {
    public final Serializer elementSerializer;

    /**
     * Creates a new serializer that reads and writes an AtomicLongArray
     * object using specified serializer for the element type.
     *
     * @param elementSerializer Element serializer.
     */
    public LongArrayAdapter(final Serializer elementSerializer) {
        this.elementSerializer = elementSerializer;
    }

    @Override
    public Object read(final ValueReader reader) {
        final List<Long> values = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            // The element serializer must return a Number, because its result is cast to Number.
            // longValue truncates a fractional value, so 2.9 is stored as 2.
            values.add(Long.valueOf(((Number) elementSerializer.read(reader)).longValue()));
        }
        reader.endArray();
        final AtomicLongArray atomicArray = new AtomicLongArray(values.size());
        for (int i = 0; i < atomicArray.length(); ++i) {
            atomicArray.set(i, values.get(i));
        }
        return atomicArray;
    }

    @Override
    public void write(final JsonWriter writer, final Object object) throws IOException {
        final AtomicLongArray atomicArray = (AtomicLongArray) object;
        writer.beginArray();
        for (int i = 0; i < atomicArray.length(); ++i) {
            elementSerializer.write(writer, atomicArray.get(i));
        }
        writer.endArray();
    }
}

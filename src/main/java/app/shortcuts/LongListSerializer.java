/*
 * Writes a list of longs as a collection: it begins with the list's size, encodes each element
 * with the built-in long serializer at its index, then ends the structure. Reading goes through
 * the builder hooks, which collect into an ArrayList that build hands back without copying.
 */
package app.shortcuts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.LongCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Serializes a list of longs as a collection, building it element by element on reading.
 */
public final class LongListSerializer extends CollectionSerializer<Long, List<Long>, ArrayList<Long>> {
    public static final LongListSerializer INSTANCE = new LongListSerializer();
    private static final KSerializer<Long> ELEMENT = BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE);
    /**
     * The descriptor is that of a stock list of longs, so the serial form is described as an
     * ordinary list.
     */
    private static final SerialDescriptor DESCRIPTOR = BuiltinSerializersKt.ListSerializer(ELEMENT).getDescriptor();

    public LongListSerializer() {
        super(null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, List<Long> value) {
        CompositeEncoder out = encoder.beginCollection(DESCRIPTOR, value.size());
        for (int i = 0; i < value.size(); i++) {
            out.encodeSerializableElement(DESCRIPTOR, i, ELEMENT, value.get(i));
        }
        out.endStructure(DESCRIPTOR);
    }

    @Override
    public int collectionSize(List<Long> value) {
        return value.size();
    }

    @Override
    public ArrayList<Long> newBuilder() {
        return new ArrayList<>();
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, ArrayList<Long> builder, boolean checkIndex) {
        // The element is inserted at its index, so indices must arrive in order from the builder's
        // current size; an index beyond that size throws IndexOutOfBoundsException.
        builder.add(index, decoder.decodeSerializableElement(DESCRIPTOR, index, ELEMENT, null));
    }

    @Override
    public Iterator<Long> iterator(List<Long> value) {
        return value.iterator();
    }

    @Override
    public int builderSize(ArrayList<Long> builder) {
        return builder.size();
    }

    @Override
    public void checkCapacity(ArrayList<Long> builder, int size) {
        builder.ensureCapacity(size);
    }

    @Override
    public List<Long> build(ArrayList<Long> builder) {
        return builder;
    }

    @Override
    public ArrayList<Long> toBuilder(List<Long> value) {
        // Copies the list, so later reads add to the copy and leave the caller's list unchanged.
        return new ArrayList<>(value);
    }

    @Override
    public void readAll(CompositeDecoder decoder, ArrayList<Long> builder, int index, int end) {
        // Here end counts elements from index: index 2 with end 3 reads indices 2, 3 and 4.
        for (int i = 0; i < end; i++) {
            readElement(decoder, index + i, builder, false);
        }
    }
}

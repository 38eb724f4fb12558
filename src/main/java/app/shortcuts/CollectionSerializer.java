/*
 * Decodes a collection by filling a mutable builder and converting it at the end. readCollection
 * opens the structure and either loops on decoded element indices until DECODE_DONE, passing each
 * to readElement, or, when the decoder reads sequentially, takes the declared size, reserves room
 * with checkCapacity and hands the whole run to readAll. It then ends the structure and returns
 * build(builder). Subclasses supply the builder type and how elements are read, sized and
 * iterated.
 */
package app.shortcuts;

import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

public abstract class CollectionSerializer<Element, Collection, Builder> implements KSerializer<Collection> {

    public CollectionSerializer(DefaultConstructorMarker marker) {
    }

    @Override
    public Collection deserialize(Decoder decoder) {
        return this.readCollection(decoder, null);
    }

    public abstract int collectionSize(Collection value);

    public abstract Builder newBuilder();

    public abstract void readElement(CompositeDecoder decoder, int index, Builder builder, boolean checkIndex);

    public abstract Iterator<Element> iterator(Collection value);

    public abstract int builderSize(Builder builder);

    public abstract void checkCapacity(Builder builder, int size);

    public abstract Collection build(Builder builder);

    public abstract Builder toBuilder(Collection value);

    public final Collection readCollection(Decoder decoder, Collection previous) {
        Builder builder = this.newBuilder();
        // Decoded indices are offset by what the new builder already holds: if builderSize reports
        // 2, decoded index 0 is stored as 2.
        int startIndex = this.builderSize(builder);
        CompositeDecoder compositeDecoder = decoder.beginStructure(this.getDescriptor());
        if (!compositeDecoder.decodeSequentially()) {
            while (true) {
                int index = compositeDecoder.decodeElementIndex(this.getDescriptor());
                if (index == CompositeDecoder.DECODE_DONE) {
                    break;
                }
                // Only this indexed path calls readElement directly, with checkIndex set to true.
                this.readElement(compositeDecoder, startIndex + index, builder, true);
            }
        } else {
            int count = compositeDecoder.decodeCollectionSize(this.getDescriptor());
            // Capacity for the declared count is reserved before any element is read.
            this.checkCapacity(builder, count);
            this.readAll(compositeDecoder, builder, startIndex, count);
        }
        // The structure is ended only after every element is read, and before build converts the
        // builder.
        compositeDecoder.endStructure(this.getDescriptor());
        return this.build(builder);
    }

    public abstract void readAll(CompositeDecoder decoder, Builder builder, int startIndex, int size);
}

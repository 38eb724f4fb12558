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

    public abstract void readElement(CompositeDecoder decoder, int index, Builder value, boolean keymode);

    public abstract Iterator<Element> iterator(Collection value);

    public abstract int builderSize(Builder value);

    public abstract void checkCapacity(Builder value, int bits);

    public abstract Collection build(Builder value);

    public abstract Builder toBuilder(Collection o);

    public final Collection readCollection(Decoder decoder, Collection o) {
        Builder builder = this.newBuilder();
        int size = this.builderSize(builder);
        CompositeDecoder decoder_ = decoder.beginStructure(this.getDescriptor());
        if (!decoder_.decodeSequentially()) {
            while (true) {
                int index = decoder_.decodeElementIndex(this.getDescriptor());
                if (index == -1) {
                    break;
                }
                this.readElement(decoder_, size + index, builder, true);
            }
        } else {
            int count = decoder_.decodeCollectionSize(this.getDescriptor());
            this.checkCapacity(builder, count);
            this.readAll(decoder_, builder, size, count);
        }
        decoder_.endStructure(this.getDescriptor());
        return this.build(builder);
    }

    public abstract void readAll(CompositeDecoder decoder, Builder builder, int index, int end);
}

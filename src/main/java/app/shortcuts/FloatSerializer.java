/*
 * kotlinx.serialization serializer for float values, exposed as one shared instance with a
 * primitive descriptor named "kotlin.Float".
 */
package app.shortcuts;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

public final class FloatSerializer implements KSerializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();
    public static final SerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FLOAT.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Any Number is accepted and narrowed, so a Double 1.5 is written as 1.5f; a non-Number
        // throws ClassCastException.
        encoder.encodeFloat(((Number) value).floatValue());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // The decoded float is returned boxed as a Float.
        return decoder.decodeFloat();
    }
}

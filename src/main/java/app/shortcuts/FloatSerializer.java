package app.shortcuts;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Stateless serializer for kotlin.Float values. Use the shared INSTANCE.
 */
public final class FloatSerializer implements KSerializer {
    public static final FloatSerializer INSTANCE = new FloatSerializer();
    public static final SerialDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Float", PrimitiveSerialKind.FloatKind.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Any Number is accepted and narrowed to float, so a Double loses precision. A non-Number
        // value throws ClassCastException.
        encoder.encodeFloat(((Number) value).floatValue());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return decoder.TCK9AweP20WF8kvLHW();
    }
}

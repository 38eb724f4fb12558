/*
 * Serializes plain booleans for Kotlin serialization: a shared instance reports a primitive
 * BOOLEAN descriptor and passes each value straight to the encoder's or decoder's boolean call,
 * boxed when decoded and unboxed when encoded.
 */
package app.shortcuts;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;

/**
 * Implements [KSerializer] for boolean primitives.
 */
public final class BooleanSerializer implements KSerializer {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final SerialDescriptor descriptor = new PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return decoder.decodeBoolean();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // A null or non-Boolean value throws here on the cast or unboxing.
        encoder.encodeBoolean((Boolean) value);
    }
}

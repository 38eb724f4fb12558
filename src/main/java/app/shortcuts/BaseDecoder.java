/*
 * Provides a base for decoders that act as their own CompositeDecoder, so structure and inline
 * reads go to the same object and share its state. Each element read ignores the descriptor and
 * index and forwards to the matching plain decodeX call, which in turn either throws through
 * unsupportedUntyped or is left for a subclass. Serializable values are decoded by handing this
 * object to the strategy, which then calls back into these methods. Alongside decoding, it
 * declares many abstract members for subclasses to supply, none of which is called here.
 */
package app.shortcuts;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

/**
 * Abstract decoder that is also its own CompositeDecoder. Untyped reads (string, boolean, char,
 * double, float, enum) throw SerializationException unless a subclass overrides them; byte, short,
 * int and long must be supplied by subclasses.
 */
@SuppressLint("AddedAbstractMethod")
public abstract class BaseDecoder implements Decoder, CompositeDecoder {
    public BaseDecoder() {
    }

    /**
     * The marker argument is never read, so this constructor behaves like the no-argument one.
     */
    public BaseDecoder(final DefaultConstructorMarker marker) {
    }

    public abstract void addSuppressedError(final Throwable error, final Throwable other);

    public abstract void addSuppressedPair(final Throwable error, final Throwable other);

    public abstract void bindCallback(final LocationAvailabilityCallback callback);

    public abstract void bindSerializer(final SerializerBinding binding);

    public abstract void clearItems();

    public abstract SerialEntry createEntry(final ClassReference type, final Object value);

    public abstract DeserializationStrategy findDecoder(final ClassReference type, final String serialName);

    public abstract KSerializer findSerializer(final ClassReference type, final List typeArguments);

    public abstract View findViewById(final int id);

    @Override
    public abstract byte decodeByte();

    @Override
    public abstract long decodeLong();

    public abstract LiveData liveData();

    public abstract List listItems();

    public abstract DataSource openSource();

    public abstract void postTask(final Runnable task);

    public abstract void putInt(final String key, final int value);

    public abstract void putLong(final String key, final long value);

    public abstract void putPair(final String first, final String second);

    public abstract void putStringPair(final String first, final String second);

    public abstract void putValue(final String key, final String value);

    public abstract String readText();

    public abstract void runOnUiThread(final Runnable action);

    @Override
    public Void decodeNull() {
        return null;
    }

    @Override
    public Object decodeSerializableValue(final DeserializationStrategy deserializer) {
        // The strategy calls back into this object's decodeX methods, so a strategy that reads,
        // for example, a string fails unless decodeString is overridden.
        return deserializer.deserialize(this);
    }

    @Override
    public CompositeDecoder beginStructure(final SerialDescriptor serialDescriptor) {
        // Returning this means nested structures keep no separate state, and since endStructure
        // does nothing, no depth is tracked between begin and end.
        return this;
    }

    @Override
    public Decoder decodeInline(final SerialDescriptor serialDescriptor) {
        return this;
    }

    @Override
    public String decodeStringElement(final SerialDescriptor serialDescriptor, final int index) {
        // The descriptor and index are ignored, so each element read simply takes the next value
        // the subclass yields.
        return decodeString();
    }

    @Override
    public String decodeString() {
        unsupportedUntyped();
        // unsupportedUntyped always throws, so this statement is never reached; it only gives the
        // method an ending the compiler accepts.
        throw null;
    }

    @Override
    public int decodeCollectionSize(final SerialDescriptor serialDescriptor) {
        // In kotlinx.serialization, -1 means the size is not known in advance, so collection
        // deserializers fetch elements through decodeElementIndex instead.
        return -1;
    }

    public Object unsupportedUntyped() {
        // Declared to return Object so it can sit where a value is expected, but it never returns
        // normally.
        throw new SerializationException(this.getClass() + " can't retrieve untyped values");
    }

    @Override
    public boolean decodeNotNullMark() {
        // Always reporting a present value means decodeNull is only reached through a subclass
        // that overrides this.
        return true;
    }

    @Override
    public Object decodeNullableSerializableElement(final SerialDescriptor serialDescriptor, final int index, final DeserializationStrategy deserializer, final Object previousValue) {
        // A nullable descriptor lets the deserializer handle null itself; otherwise the not-null
        // mark decides, and with the default true mark both branches decode a value.
        return (deserializer.getDescriptor().isNullable() || this.decodeNotNullMark()) ? this.decodeSerializableValue(deserializer) : this.decodeNull();
    }

    @Override
    public void endStructure(final SerialDescriptor serialDescriptor) {
    }

    @Override
    public Object decodeSerializableElement(final SerialDescriptor serialDescriptor, final int index, final DeserializationStrategy deserializer, final Object previousValue) {
        // previousValue is ignored, so a repeated element replaces the earlier result rather than
        // merging with it.
        return this.decodeSerializableValue(deserializer);
    }

    @Override
    public boolean decodeSequentially() {
        return false;
    }

    @Override
    public long decodeLongElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeLong();
    }

    @Override
    public boolean decodeBoolean() {
        this.unsupportedUntyped();
        throw null;
    }

    @Override
    public boolean decodeBooleanElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeBoolean();
    }

    @Override
    public byte decodeByteElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeByte();
    }

    @Override
    public char decodeCharElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeChar();
    }

    @Override
    public double decodeDoubleElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeDouble();
    }

    @Override
    public float decodeFloatElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeFloat();
    }

    @Override
    public int decodeIntElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeInt();
    }

    @Override
    public short decodeShortElement(final SerialDescriptor serialDescriptor, final int index) {
        return this.decodeShort();
    }

    @Override
    public int decodeEnum(final SerialDescriptor serialDescriptor) {
        this.unsupportedUntyped();
        throw null;
    }

    @Override
    public abstract int decodeInt();

    @Override
    public double decodeDouble() {
        this.unsupportedUntyped();
        throw null;
    }

    @Override
    public float decodeFloat() {
        this.unsupportedUntyped();
        throw null;
    }

    @Override
    public abstract short decodeShort();

    public abstract void setIntValue(final String key, final int value);

    public abstract boolean isReady();

    public abstract boolean isEnabled();

    public abstract void setItems(final List items);

    public abstract void setTextPair(final String first, final String second);

    @Override
    public char decodeChar() {
        this.unsupportedUntyped();
        throw null;
    }

    public abstract long readLongValue();
}

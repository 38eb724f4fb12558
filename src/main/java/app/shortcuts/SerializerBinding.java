package app.shortcuts;

/**
 * A serializer bound to a decoder.
 */
public interface SerializerBinding {
}

package app.shortcuts;

import kotlinx.serialization.DeserializationStrategy;

/**
 * A kotlinx.serialization deserialization strategy.
 */
public interface ValueDeserializer<T> extends DeserializationStrategy<T> {
}

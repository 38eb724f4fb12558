/*
 * A kotlinx.serialization decoder that also exposes its Json format and can decode the current
 * value as a raw JsonElement.
 */
package app.shortcuts;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

public interface TypedDecoder extends Decoder, CompositeDecoder {
    Json getFormat();

    JsonElement decodeElement();
}

package app.shortcuts;

import kotlinx.serialization.encoding.Decoder;

/**
 * A decoder that exposes its format and reads one whole element.
 */
public interface TypedDecoder extends Decoder, StructuredDecoder {
    DecoderFormat getFormat();

    DecodedElement decodeElement();
}

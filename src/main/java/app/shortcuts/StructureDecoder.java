package app.shortcuts;

import kotlinx.serialization.encoding.CompositeDecoder;

/**
 * The structure side of a decoder: kotlinx.serialization's CompositeDecoder.
 */
public interface StructureDecoder extends CompositeDecoder {
}

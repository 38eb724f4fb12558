package app.shortcuts;

/**
 * Another name of {@link StructureDecoder}.
 */
public interface StructuredDecoder extends StructureDecoder {
}

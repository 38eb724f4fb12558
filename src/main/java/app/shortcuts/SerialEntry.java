package app.shortcuts;

/**
 * An entry created for a serialized class.
 */
public interface SerialEntry {
}

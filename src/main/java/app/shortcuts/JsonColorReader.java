package app.shortcuts;

/**
 * Reads a colour value of an animation from JSON, scaled by the given factor.
 */
public interface JsonColorReader {
    Object readColor(JsonReader reader, float scale);
}

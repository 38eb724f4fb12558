package app.shortcuts;

/**
 * Reads scaled values.
 */
public final class ValueInterpolation {
    private ValueInterpolation() {
    }

    /** A number, or the first number of an array (the rest skipped), times scale. */
    public static Float interpolate(ValueReader reader, float scale) {
        int token = reader.peek();
        if (token == 7) {
            return (float) reader.nextDouble() * scale;
        }
        if (token != 1) {
            throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
        reader.beginArray();
        float value = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return value * scale;
    }
}

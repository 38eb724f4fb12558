package app.shortcuts;

import android.util.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads and writes a JSON number exactly, as a BigDecimal on reading.
 */
public final class NumberSerializer extends Serializer<Number> {
    public static final NumberSerializer INSTANCE = new NumberSerializer();

    @Override
    public Number read(ValueReader reader) {
        return new BigDecimal(reader.nextString());
    }

    @Override
    public void write(JsonWriter writer, Number value) throws IOException {
        writer.value(value);
    }
}

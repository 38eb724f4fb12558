package app.shortcuts;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON values one token at a time (android.util.JsonWriter underneath).
 */
public class ValueWriter implements Closeable {
    public final android.util.JsonWriter writer;

    public ValueWriter(Writer out) {
        this.writer = new android.util.JsonWriter(out);
    }

    public void beginArray() throws IOException {
        writer.beginArray();
    }

    public void endArray() throws IOException {
        writer.endArray();
    }

    public void value(Number value) throws IOException {
        writer.value(value);
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}

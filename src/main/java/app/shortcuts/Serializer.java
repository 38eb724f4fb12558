/*
 * Abstract two-way converter that reads a value from a ValueReader and writes it as JSON.
 */
package app.shortcuts;

import android.util.JsonWriter;

import java.io.IOException;

public abstract class Serializer<T> {
    public abstract T read(ValueReader reader);

    public abstract void write(JsonWriter writer, T value) throws IOException;
}

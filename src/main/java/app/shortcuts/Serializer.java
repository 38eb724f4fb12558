package app.shortcuts;

import java.io.IOException;

/**
 * Converts values of type T. Only write may throw IOException.
 */
public abstract class Serializer<T> {
    public abstract T read(ValueReader reader);

    public abstract void write(ValueWriter writer, T value) throws IOException;
}

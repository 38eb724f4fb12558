/*
 * Wraps android.util.JsonReader so callers handle no checked exceptions: each method except close
 * forwards one call and rethrows an IOException as UncheckedIOException.
 */
package app.shortcuts;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;

/**
 * Reads JSON values one token at a time (android.util.JsonReader underneath). peek() gives token
 * codes: 1 begin array, 2 end array, 3 begin object, 4 end object, 5 name, 6 string, 7 number,
 * 8 boolean, 9 null, 10 end of document. Malformed input throws UncheckedIOException.
 */
public class ValueReader implements Closeable {
    public final android.util.JsonReader reader;

    public ValueReader(Reader in) {
        this.reader = new android.util.JsonReader(in);
    }

    public ValueReader(String json) {
        // Over a StringReader the reading cannot fail, so IOExceptions here come from the JSON
        // text.
        this(new StringReader(json));
    }

    public int peek() {
        try {
            // Relies on JsonToken's declared order: BEGIN_ARRAY, first, gives 1 and END_DOCUMENT,
            // tenth, gives 10; reordered constants would shift every code.
            return reader.peek().ordinal() + 1;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void beginArray() {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void endArray() {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void beginObject() {
        try {
            reader.beginObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void endObject() {
        try {
            reader.endObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean hasNext() {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public double nextDouble() {
        try {
            // JsonReader also parses a string token here; a non-numeric one throws
            // NumberFormatException and a wrong token IllegalStateException, both passing through
            // unwrapped.
            return reader.nextDouble();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A number token comes back as its text. */
    public String nextString() {
        try {
            return reader.nextString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String nextName() {
        try {
            return reader.nextName();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void skipValue() {
        try {
            // Skips a whole value with any nested arrays or objects, which is how
            // ValueInterpolation drops the rest of an array.
            reader.skipValue();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        // Closing also closes the Reader given to the constructor.
        reader.close();
    }
}

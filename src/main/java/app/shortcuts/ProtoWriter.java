/*
 * Writes typed values, most keyed by a field number, and is Closeable.
 */
package app.shortcuts;

import java.io.Closeable;

public interface ProtoWriter extends Closeable {
    void writeBytes(int fieldNumber, byte[] value);

    void writeInt32(int value);

    void writeInt64(int fieldNumber, long value);

    void writeString(int fieldNumber, String value);
}

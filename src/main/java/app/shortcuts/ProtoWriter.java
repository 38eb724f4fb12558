package app.shortcuts;

import java.io.Closeable;

public interface ProtoWriter extends Closeable {
    void writeBytes(int i, byte[] value);

    void writeInt32(int value);

    void writeInt64(int i, long value);

    void writeString(int i, String value);
}

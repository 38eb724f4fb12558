/*
 * Writes protobuf fields to an output stream through one CodedOutputStream wrapped around it at
 * construction. Each write hands its value to the matching CodedOutputStream call and rethrows an
 * IOException as UncheckedIOException, so callers need no checked handling. CodedOutputStream may
 * hold written bytes in its own buffer until it is flushed.
 */
package app.shortcuts;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes protobuf fields to a stream through protobuf's CodedOutputStream.
 */
public final class CodedProtoWriter implements ProtoWriter {
    private final OutputStream stream;
    /**
     * All writes go through this buffered wrapper, never to stream directly.
     */
    private final CodedOutputStream output;

    public CodedProtoWriter(OutputStream stream) {
        this.stream = stream;
        this.output = CodedOutputStream.newInstance(stream);
    }

    @Override
    public void writeBytes(int fieldNumber, byte[] value) {
        try {
            output.writeByteArray(fieldNumber, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a bare varint, without a field tag. */
    @Override
    public void writeInt32(int value) {
        try {
            output.writeInt32NoTag(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void writeInt64(int fieldNumber, long value) {
        try {
            output.writeInt64(fieldNumber, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void writeString(int fieldNumber, String value) {
        try {
            output.writeString(fieldNumber, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        // Flushing first matters: closing only the stream would drop bytes still held in the coded
        // buffer.
        output.flush();
        stream.close();
    }
}

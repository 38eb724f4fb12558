/*
 * Adapts a blocking InputStream to ByteSource: each read checks the timeout, reads at most one
 * segment's worth into a new array and appends what arrived to the sink.
 */
package app.shortcuts;

import java.io.IOException;
import java.io.InputStream;

/** A {@link ByteSource} that reads an InputStream. */
public final class StreamSource implements ByteSource {
    private final InputStream input;
    private final IoTimeout timeout;

    public StreamSource(InputStream input, IoTimeout timeout) {
        this.input = input;
        this.timeout = timeout;
    }

    @Override
    public long read(SegmentBuffer sink, long byteCount) throws IOException {
        if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        if (byteCount == 0) return 0;
        timeout.throwIfReached();
        // Capping at ByteSegment.SIZE bounds the array and keeps the int cast in range however
        // large byteCount is.
        byte[] bytes = new byte[(int) Math.min(byteCount, ByteSegment.SIZE)];
        int read = input.read(bytes, 0, bytes.length);
        if (read == -1) return -1;
        sink.write(bytes, 0, read);
        return read;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    @Override
    public String toString() {
        return "source(" + input + ")";
    }
}

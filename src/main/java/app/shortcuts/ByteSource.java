package app.shortcuts;

import java.io.Closeable;
import java.io.IOException;

/** A source of bytes that reads into a {@link SegmentBuffer}. */
public interface ByteSource extends Closeable {
    /** Reads up to byteCount bytes into sink; returns how many, or -1 at the end. */
    long read(SegmentBuffer sink, long byteCount) throws IOException;
}

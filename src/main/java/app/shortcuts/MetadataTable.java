package app.shortcuts;

import java.nio.ByteBuffer;

/**
 * A table inside a font's metadata: the buffer and the position of its root.
 */
public final class MetadataTable {
    public int position;
    public ByteBuffer buffer;

    public void reset(int position, ByteBuffer buffer) {
        this.position = position;
        this.buffer = buffer;
    }
}

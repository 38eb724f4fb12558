package app.shortcuts;

/**
 * Bytes held in a circular list of segments taken from {@link BufferPool}.
 */
public final class SegmentBuffer {
    public ByteSegment head;
    public long size;

    /** Appends byteCount bytes of source from offset. */
    public void write(byte[] source, int offset, int byteCount) {
        ArrayUtils.checkOffsetAndCount(source.length, offset, byteCount);
        int end = offset + byteCount;
        while (offset < end) {
            ByteSegment tail = writableSegment();
            int toCopy = Math.min(end - offset, ByteSegment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        size += byteCount;
    }

    private ByteSegment writableSegment() {
        if (head == null) {
            head = BufferPool.take();
            head.prev = head;
            head.next = head;
            return head;
        }
        ByteSegment tail = head.prev;
        if (tail.limit == ByteSegment.SIZE || !tail.owner || tail.shared) {
            tail = tail.push(BufferPool.take());
        }
        return tail;
    }

    /** Removes all bytes and gives them back, returning the emptied segments to the pool. */
    public byte[] readByteArray() {
        byte[] result = new byte[(int) size];
        int copied = 0;
        while (head != null) {
            ByteSegment segment = head;
            System.arraycopy(segment.data, segment.pos, result, copied, segment.limit - segment.pos);
            copied += segment.limit - segment.pos;
            head = segment.pop();
            BufferPool.recycle(segment);
        }
        size = 0;
        return result;
    }
}

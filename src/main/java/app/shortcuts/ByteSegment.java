package app.shortcuts;

/**
 * A piece of a {@link SegmentBuffer}: bytes data[pos, limit), linked in a circular list. A
 * shared segment points into an array that others use too, so it is never written into or pooled;
 * the owner may append to its array.
 */
public final class ByteSegment {
    public static final int SIZE = 8192;

    public final byte[] data;
    public int pos;
    public int limit;
    public boolean shared;
    public boolean owner;
    public ByteSegment next;
    public ByteSegment prev;

    public ByteSegment() {
        this(new byte[SIZE], 0, 0, false, true);
    }

    public ByteSegment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /** Links segment after this one and returns it. */
    public ByteSegment push(ByteSegment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /** Unlinks this segment and returns the one after it, or null if it was alone. */
    public ByteSegment pop() {
        ByteSegment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }
}

package app.shortcuts;

/**
 * Byte sequence spread over several arrays. The directory holds segments.length cumulative end
 * offsets, then segments.length start positions. For example, lengths 3 and 5 starting at 0 and 2
 * give {3, 8, 0, 2}, and size is 8.
 */
public final class SegmentedByteSequence extends ByteSequence {
    public final transient byte[][] segments;
    // First half: cumulative end offset of each segment; second half: start position inside each segment.
    public final transient int[] directory;

    public SegmentedByteSequence(final byte[][] segments, final int[] directory) {
        // The superclass gets empty data, so all content reads must go through segments and
        // directory.
        super(ByteSequence.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public String text() {
        return this.toByteString().text();
    }

    public final ByteSequence toByteString() {
        return new ByteSequence(this.toByteArray());
    }

    @Override
    public String encodedText() {
        return this.toByteString().encodedText();
    }

    @Override
    public boolean rangeEquals(int n, final ByteSequence other, int n2, final int i) {
        final boolean b = false;
        // An out-of-range request returns false instead of throwing.
        if (n < 0 || n > this.size() - i) {
            return b;
        }
        final int n3 = n + i;
        int index = SharedUtils.segmentIndex(this, n);
        while (n < n3) {
            int n6;
            if (index == 0) {
                n6 = 0;
            } else {
                n6 = this.directory[index - 1];
            }
            final int[] directory = this.directory;
            final int n7 = directory[index] - n6;
            final int n8 = directory[this.segments.length + index];
            // Compares up to the end of the current segment or the end of the range, whichever
            // comes first. With {3, 8, 0, 2}, n=1 and i=4, the first pass checks 2 bytes at offset
            // 1 of segment 0, and the second checks 2 bytes at offset 2 of segment 1.
            final int n5 = Math.min(n3, n6 + n7) - n;
            if (!other.rangeEquals(n2, this.segments[index], n8 + (n - n6), n5)) {
                return b;
            }
            n2 += n5;
            n += n5;
            index++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int n, final byte[] array, int n2, final int i) {
        final boolean b = false;
        if (n < 0 || n > this.size() - i || n2 < 0 || n2 > array.length - i) {
            return b;
        }
        final int n3 = n + i;
        int index = SharedUtils.segmentIndex(this, n);
        while (n < n3) {
            int n6;
            if (index == 0) {
                n6 = 0;
            } else {
                n6 = this.directory[index - 1];
            }
            final int[] directory = this.directory;
            final int n7 = directory[index] - n6;
            final int n8 = directory[this.segments.length + index];
            final int n5 = Math.min(n3, n6 + n7) - n;
            if (!ArrayUtils.rangeEquals(this.segments[index], n - n6 + n8, array, n2, n5)) {
                return b;
            }
            n2 += n5;
            n += n5;
            index++;
        }
        return true;
    }

    @Override
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (o instanceof ByteSequence && ((ByteSequence)o).size() == this.size() && this.rangeEquals(0, (ByteSequence)o, 0, this.size())) {
            return b;
        }
        return false;
    }

    @Override
    public byte byteAt(final int n) {
        // Bounds are checked against the total size before a segment is located.
        ArrayUtils.checkOffsetAndCount(this.directory[this.segments.length - 1], n, 1L);
        final int index = SharedUtils.segmentIndex(this, n);
        int n2;
        if (index == 0) {
            n2 = 0;
        } else {
            n2 = this.directory[index - 1];
        }
        final int[] directory = this.directory;
        final byte[][] segments = this.segments;
        return segments[index][directory[segments.length + index] + (n - n2)];
    }

    @Override
    public ByteSequence toAsciiLowercase() {
        return this.toByteString().toAsciiLowercase();
    }

    @Override
    public int size() {
        // Requires at least one segment; the last cumulative end offset is the total length.
        return this.directory[this.segments.length - 1];
    }

    public byte[] toByteArray() {
        final byte[] array = new byte[this.size()];
        final int length = this.segments.length;
        int n = 0;
        int i = 0;
        int n2 = 0;
        while (i < length) {
            final int n3 = this.directory[length + i];
            final int n4 = this.directory[i];
            final byte[] array2 = this.segments[i];
            final int n5 = n4 - n;
            // The length works out to n5, the byte count of this segment.
            System.arraycopy(array2, n3, array, n2, n5 + n3 - n3);
            n2 += n5;
            ++i;
            n = n4;
        }
        return array;
    }

    @Override
    public byte[] toByteArrayCopy() {
        return this.toByteArray();
    }

    @Override
    public int hashCode() {
        int cached;
        // Zero means not yet computed, so a content hash that is really 0 is recomputed on every
        // call.
        if ((cached = this.cachedHashCode) != 0) {
            return cached;
        }
        final int length = this.segments.length;
        int i = 0;
        int j = 0;
        int n = 1;
        while (i < length) {
            final int n2 = this.directory[length + i];
            final int n3 = this.directory[i];
            final byte[] array = this.segments[i];
            int n4 = n2;
            for (int max = n3 - j, n5 = n4 + max; n4 < n5; ++n4) {
                // The hash depends only on the byte order, not on how the bytes are split into
                // segments.
                n = n * 31 + array[n4];
            }
            ++i;
            j = n3;
        }
        return this.cachedHashCode = n;
    }

    @Override
    public String toString() {
        return this.toByteString().toString();
    }

    @Override
    public void write(final SegmentBuffer buffer, int n, final int i) {
        final int n2 = n + i;
        int index = SharedUtils.segmentIndex(this, n);
        while (n < n2) {
            int n4;
            if (index == 0) {
                n4 = 0;
            } else {
                n4 = this.directory[index - 1];
            }
            final int[] directory = this.directory;
            final int n5 = directory[index] - n4;
            final int n6 = directory[this.segments.length + index];
            final int n3 = Math.min(n2, n5 + n4) - n;
            final int n7 = n6 + (n - n4);
            final byte[] data = this.segments[index];
            // The new segment points into the existing array over [n7, n7+n3) instead of copying
            // bytes.
            ByteSegment segment = new ByteSegment(data, n7, n7 + n3, true, false);
            final ByteSegment head = buffer.head;
            // In an empty buffer the segment becomes a one-element circular list. Otherwise it is
            // linked after the tail, head.prev.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            }
            else {
                head.prev.push(segment);
            }
            n += n3;
            index++;
        }
        // The buffer size is increased once, after all segments are linked.
        buffer.size += i;
    }
}

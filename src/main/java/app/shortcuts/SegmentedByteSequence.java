/*
 * Represents one byte string spread over several arrays, reading it in place rather than copying
 * it into one array. Every positional operation finds the starting segment with
 * SharedUtils.segmentIndex and then walks forward one segment per pass, mapping logical offsets to
 * array indices through directory. Text, lowercase and toString first flatten into a new
 * contiguous ByteSequence. The hash is cached in the inherited cachedHashCode field, and write
 * shares the segment arrays with a SegmentBuffer instead of copying them.
 */
package app.shortcuts;

public final class SegmentedByteSequence extends ByteSequence {
    public final transient byte[][] segments;
    // First half: cumulative end offset of each segment; second half: start position inside each segment.
    public final transient int[] directory;

    public SegmentedByteSequence(final byte[][] segments, final int[] directory) {
        // The content lives in segments; the methods here read from segments and directory, not
        // from the inherited data array.
        super(ByteSequence.EMPTY.data);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public String text() {
        // Each call flattens the whole sequence again; nothing is cached.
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
    public boolean rangeEquals(int offset, final ByteSequence other, int otherOffset, final int byteCount) {
        // Comparing against size() - byteCount avoids computing offset + byteCount, so a very
        // large byteCount makes the right side negative and returns false rather than overflowing.
        if (offset < 0 || offset > this.size() - byteCount) {
            return false;
        }
        final int endOffset = offset + byteCount;
        int index = SharedUtils.segmentIndex(this, offset);
        while (offset < endOffset) {
            int segmentOffset;
            if (index == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory[index - 1];
            }
            final int segmentSize = this.directory[index] - segmentOffset;
            final int segmentPos = this.directory[this.segments.length + index];
            // Compares up to the end of the current segment or the end of the range, whichever
            // comes first. With {3, 8, 0, 2}, offset 1 and byteCount 4, the first pass checks 2
            // bytes at offset 1 of segment 0, and the second checks 2 bytes at offset 2 of segment 1.
            final int stepSize = Math.min(endOffset, segmentOffset + segmentSize) - offset;
            // Passes the raw segment array to the other sequence's byte[] overload, which performs
            // its own bounds checks on otherOffset.
            if (!other.rangeEquals(otherOffset, this.segments[index], segmentPos + (offset - segmentOffset), stepSize)) {
                return false;
            }
            otherOffset += stepSize;
            offset += stepSize;
            index++;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, final byte[] other, int otherOffset, final int byteCount) {
        // Unlike the ByteSequence overload, this one also checks the array bounds, because
        // ArrayUtils.rangeEquals receives raw indices into other.
        if (offset < 0 || offset > this.size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        final int endOffset = offset + byteCount;
        int index = SharedUtils.segmentIndex(this, offset);
        while (offset < endOffset) {
            int segmentOffset;
            if (index == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory[index - 1];
            }
            final int segmentSize = this.directory[index] - segmentOffset;
            final int segmentPos = this.directory[this.segments.length + index];
            final int stepSize = Math.min(endOffset, segmentOffset + segmentSize) - offset;
            if (!ArrayUtils.rangeEquals(this.segments[index], offset - segmentOffset + segmentPos, other, otherOffset, stepSize)) {
                return false;
            }
            otherOffset += stepSize;
            offset += stepSize;
            index++;
        }
        return true;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        // Sizes are compared first, so comparing the full length covers every byte; a contiguous
        // ByteSequence holding the same bytes is therefore equal.
        if (other instanceof ByteSequence && ((ByteSequence) other).size() == this.size() && this.rangeEquals(0, (ByteSequence) other, 0, this.size())) {
            return true;
        }
        return false;
    }

    @Override
    public byte byteAt(final int pos) {
        // The last cumulative offset is the total size, so pos is checked against the whole
        // sequence before the segment lookup.
        ArrayUtils.checkOffsetAndCount(this.directory[this.segments.length - 1], pos, 1L);
        final int index = SharedUtils.segmentIndex(this, pos);
        int segmentOffset;
        if (index == 0) {
            segmentOffset = 0;
        } else {
            segmentOffset = this.directory[index - 1];
        }
        // With directory {3, 8, 0, 2}, pos 5 lies in segment 1 (segmentOffset 3), so the byte is
        // read at index 2 + (5 - 3) = 4 of that array.
        return this.segments[index][this.directory[this.segments.length + index] + (pos - segmentOffset)];
    }

    @Override
    public ByteSequence toAsciiLowercase() {
        return this.toByteString().toAsciiLowercase();
    }

    @Override
    public int size() {
        return this.directory[this.segments.length - 1];
    }

    public byte[] toByteArray() {
        final byte[] array = new byte[this.size()];
        final int length = this.segments.length;
        int segmentOffset = 0;
        int i = 0;
        int outPos = 0;
        // With directory {3, 8, 0, 2}, the first pass copies 3 bytes from index 0 of segment 0,
        // and the second copies 5 bytes from index 2 of segment 1, to output position 3.
        while (i < length) {
            final int segmentPos = this.directory[length + i];
            final int nextSegmentOffset = this.directory[i];
            final byte[] segment = this.segments[i];
            final int byteCount = nextSegmentOffset - segmentOffset;
            System.arraycopy(segment, segmentPos, array, outPos, byteCount);
            outPos += byteCount;
            ++i;
            segmentOffset = nextSegmentOffset;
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
        // Zero marks "not computed", so a sequence whose hash really is 0 is rehashed on every
        // call.
        if ((cached = this.cachedHashCode) != 0) {
            return cached;
        }
        final int length = this.segments.length;
        int i = 0;
        int segmentOffset = 0;
        int result = 1;
        while (i < length) {
            final int segmentPos = this.directory[length + i];
            final int nextSegmentOffset = this.directory[i];
            final byte[] segment = this.segments[i];
            for (int pos = segmentPos, limit = segmentPos + (nextSegmentOffset - segmentOffset); pos < limit; ++pos) {
                // Starting from 1 and multiplying by 31 per byte gives the same value as
                // java.util.Arrays.hashCode over the flattened bytes.
                result = result * 31 + segment[pos];
            }
            ++i;
            segmentOffset = nextSegmentOffset;
        }
        return this.cachedHashCode = result;
    }

    @Override
    public String toString() {
        return this.toByteString().toString();
    }

    @Override
    public void write(final SegmentBuffer buffer, int offset, final int byteCount) {
        final int endOffset = offset + byteCount;
        int index = SharedUtils.segmentIndex(this, offset);
        while (offset < endOffset) {
            int segmentOffset;
            if (index == 0) {
                segmentOffset = 0;
            } else {
                segmentOffset = this.directory[index - 1];
            }
            final int segmentSize = this.directory[index] - segmentOffset;
            final int segmentPos = this.directory[this.segments.length + index];
            final int stepSize = Math.min(endOffset, segmentSize + segmentOffset) - offset;
            final int start = segmentPos + (offset - segmentOffset);
            final byte[] data = this.segments[index];
            // The new segment points into the existing array over [start, start + stepSize)
            // instead of copying bytes.
            ByteSegment segment = new ByteSegment(data, start, start + stepSize, true, false);
            final ByteSegment head = buffer.head;
            // For an empty buffer, the segment becomes a one-element circular list whose prev and
            // next point at itself.
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            }
            else {
                // Otherwise the segment is pushed after head.prev, the current last segment, which
                // keeps the bytes in order.
                head.prev.push(segment);
            }
            offset += stepSize;
            index++;
        }
        // The buffer size grows once by the full byteCount after all segments are linked, not per
        // step.
        buffer.size += byteCount;
    }
}

package app.shortcuts;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes held in one array.
 */
public class ByteSequence {
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public final byte[] data;
    // Zero until hashCode has run.
    public transient int cachedHashCode;

    public ByteSequence(byte[] data) {
        this.data = data;
    }

    /** The bytes decoded as UTF-8. */
    public String text() {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The bytes in Base64. */
    public String encodedText() {
        return Base64.getEncoder().encodeToString(data);
    }

    public boolean rangeEquals(int offset, ByteSequence other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    /** False when either range lies outside its bytes. */
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && ArrayUtils.rangeEquals(data, offset, other, otherOffset, byteCount);
    }

    public byte byteAt(int index) {
        return data[index];
    }

    public int size() {
        return data.length;
    }

    /** Bytes A to Z lowered; this same sequence when there are none. */
    public ByteSequence toAsciiLowercase() {
        byte[] lowered = null;
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            if (b >= 'A' && b <= 'Z') {
                if (lowered == null) {
                    lowered = data.clone();
                }
                lowered[i] = (byte) (b + ('a' - 'A'));
            }
        }
        return lowered == null ? this : new ByteSequence(lowered);
    }

    public byte[] toByteArrayCopy() {
        return data.clone();
    }

    /** Copies byteCount bytes from offset to the end of the buffer. */
    public void write(SegmentBuffer buffer, int offset, int byteCount) {
        buffer.write(data, offset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ByteSequence && ((ByteSequence) o).size() == data.length
                && ((ByteSequence) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int cached = cachedHashCode;
        return cached != 0 ? cached : (cachedHashCode = Arrays.hashCode(data));
    }

    /** "[size=0]" when empty, else "[hex=...]". */
    @Override
    public String toString() {
        if (data.length == 0) {
            return "[size=0]";
        }
        StringBuilder hex = new StringBuilder("[hex=");
        for (byte b : data) {
            hex.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return hex.append(']').toString();
    }
}

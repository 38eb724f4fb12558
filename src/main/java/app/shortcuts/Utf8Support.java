package app.shortcuts;

/** UTF-8 checks for {@link ViewUtils#isValidUtf8}. */
public final class Utf8Support {
    private Utf8Support() {
    }

    /**
     * For a multi-byte sequence that limit cuts short, with its lead byte at index - 1: -1 when the
     * bytes before limit are already malformed, else the number of bytes missing (never 0).
     */
    public static int malformedLength(byte[] bytes, int index, int limit) {
        int lead = bytes[index - 1];
        // C0 and C1 only start overlong forms; F5 and above start values past U+10FFFF.
        if (lead < -0x3E /* 11000010 */ || lead > -0x0C /* 11110100 */) return -1;
        int length = lead < -0x20 /* 11100000 */ ? 2 : lead < -0x10 /* 11110000 */ ? 3 : 4;
        for (int i = index; i < limit; i++) {
            int b = bytes[i];
            if (b > -0x41 /* 10111111 */) return -1;
            if (i == index && ((lead == -0x20 && b < -0x60) || (lead == -0x13 && b >= -0x60)
                    || (lead == -0x10 && b < -0x70) || (lead == -0x0C && b >= -0x70))) {
                // overlong forms, surrogates and values past U+10FFFF
                return -1;
            }
        }
        return length - (limit - index + 1);
    }
}

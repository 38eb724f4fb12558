package app.shortcuts;

import java.util.Objects;

/** Kotlin's null-safe string and equality checks, as the media rows call them. */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** The text of value; "null" for null. */
    public static String asString(Object value) {
        return String.valueOf(value);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

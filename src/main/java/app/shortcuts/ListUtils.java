package app.shortcuts;

import java.util.Collections;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** The first item, or null for an empty list. */
    public static Object firstItem(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /** An unmodifiable list of one element. */
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}

package app.shortcuts;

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
}

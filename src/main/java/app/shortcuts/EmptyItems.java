package app.shortcuts;

import java.util.Collections;
import java.util.List;

/**
 * The empty item list.
 */
public final class EmptyItems {
    public static final List list = Collections.emptyList();

    private EmptyItems() {
    }
}

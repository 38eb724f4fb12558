/*
 * Accepts file names that start with "event" unless they end in an underscore, so "event1" passes
 * and "event1_" does not.
 */
package app.shortcuts;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter INSTANCE = new EventFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("event") && !name.endsWith("_");
    }
}

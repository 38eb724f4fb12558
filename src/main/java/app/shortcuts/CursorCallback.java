package app.shortcuts;

import android.database.Cursor;

/**
 * Reads a cursor that a query gave.
 */
public interface CursorCallback {
    void invoke(Cursor cursor);
}

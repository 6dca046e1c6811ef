/*
 * Closes a cursor only when it is non-null and still open, so callers can pass any cursor they
 * hold.
 */
package com.selbero.azimov.util;

import android.database.Cursor;

/** Adapter helpers. */
public final class AdapterUtils {

    private AdapterUtils() {
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}

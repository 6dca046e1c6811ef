/*
 * Writes debug-level log lines; String.valueOf turns a null message into the text null.
 */
package com.selbero.azimov.util;

import android.util.Log;

/** Debug log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

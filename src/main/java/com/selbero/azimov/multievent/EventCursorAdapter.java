/*
 * HeaderAdapter over a cursor, with the section title set right after construction; the cursor,
 * layout and click listener are handed to HeaderAdapter unchanged.
 */
package com.selbero.azimov.multievent;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.selbero.azimov.adapters.HeaderAdapter;

/** Section of events under a title, rows in the given layout, tapped through the listener. */
public class EventCursorAdapter extends HeaderAdapter {

    public EventCursorAdapter(Context context, int layout, String title, Cursor cursor, View.OnClickListener listener) {
        super(context, layout, cursor, listener);
        setTitle(title);
    }
}

/*
 * A two-line HeaderAdapter with no cursor or tap listener, which has no header row until setTitle
 * is called.
 */
package com.selbero.azimov.adapters;

import android.content.Context;

import com.selbero.azimov.R;

/** Section of names (contacts, tags), each with its number of notes; filled by changeCursor. */
public class ContactAdapter extends HeaderAdapter {

    public ContactAdapter(Context context) {
        super(context, R.layout.row_2lines, null, null);
    }
}

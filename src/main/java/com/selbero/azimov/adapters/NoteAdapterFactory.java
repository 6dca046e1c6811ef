/*
 * Hands the activity, cursor, listener and style to the product kept by Controller, which picks
 * the NoteListAdapter to return, so Controller.onCreate must already have built that product.
 */
package com.selbero.azimov.adapters;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.Controller;

/** Builds the notes list adapter through the running product. */
public final class NoteAdapterFactory {

    private NoteAdapterFactory() {
    }

    public static NoteListAdapter create(FragmentActivity activity, Cursor cursor, View.OnClickListener listener, String style) {
        return Controller.getInstance().getProduct().createListAdapter(activity, cursor, listener, style);
    }
}

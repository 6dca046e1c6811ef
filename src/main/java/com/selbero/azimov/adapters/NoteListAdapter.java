/*
 * A HeaderAdapter for notes whose second line is the contact column instead of the subtitle, with
 * a divider toggled after the base binding.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.selbero.azimov.R;

/** Section of notes under the "Notes" header: title, contact, optional divider; rows tagged with the note id. */
public class NoteListAdapter extends HeaderAdapter {

    private boolean showDivider = true;

    protected NoteListAdapter(Context context, Cursor cursor, View.OnClickListener listener) {
        super(context, R.layout.row_2lines, cursor, listener);
        setTitle(context.getString(R.string.list_notes_title));
    }

    public static long getNoteId(View view) {
        // Reads back the Long id that HeaderAdapter.bindView set as the row's tag.
        return (Long) view.getTag();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // The flag is read at bind time, so a change shows on rows only as they are rebound.
        view.findViewById(R.id.row_divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    protected CharSequence getDetail(Cursor cursor) {
        return column(cursor, "contact");
    }
}

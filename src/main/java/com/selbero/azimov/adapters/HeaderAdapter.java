/*
 * Shifts the cursor's rows down by an optional header row, and can put a single placeholder row in
 * place of an empty cursor. headers() tells whether position 0 is the header. Every method that
 * takes a position subtracts that header before asking the cursor, and positions outside the
 * cursor are disabled and drawn as a bold or italic TextView. Subclasses change the second line
 * through getDetail and read optional columns through column.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.R;

/** One section of a list: a header row with its title, then the cursor's rows, or a row with the empty text. */
public class HeaderAdapter extends CursorAdapter {

    private final int layout;
    private final View.OnClickListener listener;
    private CharSequence title;
    private CharSequence emptyText;
    private boolean showHeader = true;
    /**
     * This stays false until setEmptyText or setShowEmpty is called, so an empty cursor normally
     * shows no placeholder.
     */
    private boolean showEmpty;

    public HeaderAdapter(Fragment fragment, Cursor cursor) {
        this(fragment.getActivity(), R.layout.row_2lines, cursor, null);
    }

    /** Rows of the layout (text1, text2), tagged with their Long id, tapped through the listener (if any). */
    protected HeaderAdapter(Context context, int layout, Cursor cursor, View.OnClickListener listener) {
        super(context, cursor, 0);
        this.layout = layout;
        this.listener = listener;
        emptyText = context.getString(R.string.list_empty_row);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /** Shows the text in a row when the cursor has none. */
    public void setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
        showEmpty = true;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    private int headers() {
        // A header needs a title and something under it: with a title, no rows and showEmpty false
        // this is 0, and the whole section vanishes.
        return showHeader && title != null && (super.getCount() > 0 || showEmpty) ? 1 : 0;
    }

    @Override
    public int getCount() {
        int rows = super.getCount();
        // For example, a header over 3 rows counts 4, and a header over an empty cursor with
        // showEmpty counts 2.
        return headers() + (rows > 0 ? rows : showEmpty ? 1 : 0);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // When the cursor is empty, the empty-text row is disabled too, so only real rows can be
        // tapped or returned.
        return position >= headers() && super.getCount() > 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a row from the layout and type 1 the TextView for the header or empty text, so
        // recycled views never cross between them.
        return isEnabled(position) ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return isEnabled(position) ? super.getItem(position - headers()) : null;
    }

    @Override
    public long getItemId(int position) {
        return isEnabled(position) ? super.getItemId(position - headers()) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isEnabled(position)) {
            return super.getView(position - headers(), convertView, parent);
        }
        // A convertView here came from type 1, so it is always a TextView inflated below.
        TextView text = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        boolean header = position < headers();
        text.setText(header ? title : emptyText);
        text.setTypeface(null, header ? Typeface.BOLD : Typeface.ITALIC);
        return text;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Click listeners and NoteListAdapter.getNoteId read back this Long _id tag, and a cursor
        // without an _id column throws.
        view.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        setText(view, android.R.id.text1, column(cursor, "title"));
        setText(view, android.R.id.text2, getDetail(cursor));
    }

    /** The row's second line: its subtitle. */
    protected CharSequence getDetail(Cursor cursor) {
        return column(cursor, "subtitle");
    }

    /** The value of the column, or null when the cursor has no such column. */
    protected static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    private static void setText(View row, int id, CharSequence value) {
        TextView text = row.findViewById(id);
        text.setText(value);
        // A null or empty value hides the line rather than leaving a blank gap.
        text.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }
}

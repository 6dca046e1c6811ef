/*
 * Notes list adapter that a product builds for any display style, handing the activity, cursor and
 * click listener to NoteListAdapter.
 */
package core.app.lists;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.adapters.NoteListAdapter;

/** The product's notes list adapter; the display style is accepted for every style alike. */
public class CursorListAdapter extends NoteListAdapter {

    /**
     * The style argument is not passed on, so every style yields the same adapter over the given
     * cursor.
     */
    public CursorListAdapter(FragmentActivity activity, Cursor cursor, View.OnClickListener listener, String style) {
        super(activity, cursor, listener);
    }
}

/*
 * Joins several list adapters into one list that shows their rows one after another, in the order
 * they were added. A flat position is turned into a section and a position within it. Row views,
 * item ids, enabled state and view types are then asked of that section, with view types offset so
 * they stay distinct across sections. A change in any section is passed on as a change of the
 * whole list.
 */
package lib.widget.list.sections;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** One list adapter made of sections, each a list adapter shown after the ones added before it. */
public class SectionListAdapter extends BaseAdapter {

    private final List<ListAdapter> sections = new ArrayList<>();
    /**
     * Invalidation of a section is passed on as a plain change, so the list redraws rather than
     * dropping its data.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    };
    /** The position within the section last found. */
    private int local;

    public void addAdapter(ListAdapter adapter) {
        // There is no duplicate check. An adapter added twice shows its rows twice.
        sections.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    /**
     * Example with sections of 3 and 5 rows: position 4 is not below 3, so it becomes 1. It is
     * below 5, so the second section is returned with local 1. Position 8 runs past both and
     * throws.
     */
    private ListAdapter section(int position) {
        for (ListAdapter section : sections) {
            if (position < section.getCount()) {
                local = position;
                return section;
            }
            position -= section.getCount();
        }
        throw new IndexOutOfBoundsException("no row " + position);
    }

    @Override
    public int getCount() {
        // Summed afresh on each call, so it follows the sections' current counts.
        int count = 0;
        for (ListAdapter section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return section(position).getItem(local);
    }

    @Override
    public long getItemId(int position) {
        return section(position).getItemId(local);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return section(position).getView(local, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled row by row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return section(position).isEnabled(local);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter section : sections) {
            count += section.getViewTypeCount();
        }
        // Never below 1, even with no sections, because a list needs at least one view type.
        return Math.max(count, 1);
    }

    /** The section's own type, offset past the types of the sections before it. */
    @Override
    public int getItemViewType(int position) {
        // Example: the first section has 2 types and the second has 3. A second-section row of
        // local type 1 gets 1 + 2 = 3. A negative type, such as the ignore type, is returned as
        // is.
        ListAdapter found = section(position);
        int type = found.getItemViewType(local);
        for (ListAdapter section : sections) {
            if (section == found || type < 0) {
                return type;
            }
            type += section.getViewTypeCount();
        }
        return type;
    }
}

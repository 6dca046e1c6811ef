/*
 * Shows a category's events in two sections, upcoming then previous, each backed by its own
 * EventCursorAdapter. addSections creates both adapters with no cursor, loadEvents queries the
 * database and swaps in new cursors, and onDestroyView closes whatever cursors are current.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.Layouts;
import com.selbero.azimov.Strings;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.multievent.EventCursorAdapter;
import com.selbero.azimov.util.AdapterUtils;

import lib.widget.list.sections.SectionListAdapter;

/**
 * Multievent picker
 */
public class EventPickerFragment extends CategoryEventsFragment {

    /**
     * Previous events adapter
     */
    protected EventCursorAdapter previousEvents;
    /**
     * Upcoming events adapter
     */
    protected EventCursorAdapter upcomingEvents;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (upcomingEvents != null) {
            // Both adapters are checked for null because they exist only after addSections has
            // run.
            AdapterUtils.closeCursor(upcomingEvents.getCursor());
        }

        if (previousEvents != null) {
            AdapterUtils.closeCursor(previousEvents.getCursor());
        }
    }

    @Override
    public void addSections(Context context, SectionListAdapter adapter) {
        upcomingEvents = new EventCursorAdapter(context, Layouts.row_2lines,
                getString(Strings.multievent_picker_upcoming_events), null, itemListener);

        previousEvents = new EventCursorAdapter(context, Layouts.row_2lines,
                getString(Strings.multievent_picker_previous_events), null, itemListener);

        // The order of these calls puts upcoming events above previous ones.
        adapter.addAdapter(upcomingEvents);
        adapter.addAdapter(previousEvents);       
    }

    @Override
    public void loadEvents(Context context) {
        // A detached fragment skips the queries and leaves the state unchanged.
        if (isDetached()) {
            return;
        }
        Cursor upcoming = EventDatabase.getInstance(context)
                .queryUpcoming(categoryId, sortColumn);
        // Both adapters must already exist, so addSections has to run before this method.
        upcomingEvents.changeCursor(upcoming);

        Cursor previous = EventDatabase.getInstance(context)
                .queryPrevious(categoryId, sortColumn);
        previousEvents.changeCursor(previous);


        // Show the content, or the empty state when there are no events
        if (upcomingEvents.getCount() > 0 || previousEvents.getCount() > 0) {
            // One non-empty section is enough for SUCCESS: 0 upcoming and 3 previous still counts
            // as content.
            state = StatefulFragment.State.SUCCESS;
            updateState();
        }
        else {
            state = StatefulFragment.State.EMPTY;
            updateState();
        }

    }
}

/*
 * Builds a sectioned event list for one category. onCreate reads the category, and
 * onActivityCreated lets the subclass add sections to a new SectionListAdapter, puts it on the
 * list view and triggers the first load. After that, each sync status event received while the
 * fragment is started reloads the events, and all rows share one tap listener.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.data.EventSelected;
import com.selbero.azimov.sync.SyncStatusEvent;
import com.selbero.azimov.util.EventBus;
import com.squareup.otto.Subscribe;

import lib.widget.list.sections.SectionListAdapter;

/** Events of one category (argument "category_id") in sections of a list; a tap posts EventSelected with the row's id. */
public abstract class CategoryEventsFragment extends StatefulFragment {

    protected long categoryId;
    protected String sortColumn = "start_time";
    /**
     * The tag is the Long _id that HeaderAdapter.bindView puts on each row.
     */
    protected final View.OnClickListener itemListener = view -> EventBus.post(new EventSelected((Long) view.getTag()));

    /** Adds the screen's sections to the list's adapter. */
    public abstract void addSections(Context context, SectionListAdapter adapter);

    /** Fills the sections and sets the state. */
    public abstract void loadEvents(Context context);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, the category is 0.
        categoryId = args == null ? 0 : args.getLong("category_id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SectionListAdapter sections = new SectionListAdapter();
        // Sections go in before the adapter reaches the list view.
        addSections(getActivity(), sections);
        getListView().setAdapter(sections);
        loadEvents(getActivity());
    }

    /** A sync reloads the events (Otto finds handlers on the registered object's own class only). */
    private final Object syncListener = new Object() {
        @Subscribe
        public void onStatusChange(SyncStatusEvent event) {
            loadEvents(getActivity());
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a sync that ends while the screen is
        // stopped triggers no reload.
        EventBus.register(syncListener);
    }

    @Override
    public void onStop() {
        EventBus.unregister(syncListener);
        super.onStop();
    }
}

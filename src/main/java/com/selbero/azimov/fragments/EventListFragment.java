/*
 * Lists events whose types come from the "type" argument and whose depth comes from "max_degree",
 * using a TagAdapter added to the inherited merge adapter. initList builds and configures the
 * adapter, loads the items and shows the list. createAdapter builds the event query, and each sync
 * status event reloads the list.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.adapters.TagAdapter;
import com.selbero.azimov.data.EventSelected;
import com.selbero.azimov.data.queries.EventQueries;
import com.selbero.azimov.filters.TypeFilter;
import com.selbero.azimov.sync.SyncStatusEvent;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.util.NoteFilter;

import lib.core.settings.ListSettings;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of events
 */
public class EventListFragment extends BaseDataFragment {

    /**
     * Retrieve the maximum degree from the base arguments
     *
     * @return the max degree
     */
    private int getMaxDegree() {
        // getArguments() must return a bundle here. A missing "max_degree" key reads as 0.
        Bundle args = getArguments();
        // For example, max_degree 3 lets initList show degrees, while a missing key gives 0 and
        // hides them.
        return args.getInt("max_degree");
    }

    @Override
    public void initList() {
        super.initList();

        // Configure the list
        setupListView();
        adapter = new TagAdapter(
                getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's tag must hold a Long, or the unboxing cast fails.
                        long id = (Long) view.getTag();
                        if (id > 0) {
                            // Subtracting the header count gives the adapter-relative index: view
                            // position 3 under one header stores 2.
                            position = getListView().getPositionForView(view) - getListView().getHeaderViewsCount();
                            EventBus.post(new EventSelected(id));
                        }
                    }
                },
                null);
        TagAdapter tagAdapter = (TagAdapter) adapter;
        tagAdapter.setShowDetails(ListSettings.showDetails());
        // Degrees show only when the setting is on and max_degree is above 2, so 2 hides them and
        // 3 shows them.
        tagAdapter.setShowDegree(ListSettings.showDegree() && getMaxDegree() > 2);
        tagAdapter.setShowIcons(ListSettings.showIcons());
        mergeAdapter.addAdapter(adapter);

        loadItems(false);

        showList();
    }

    /**
     * Reload the list when the status changes
     *
     * @param event
     *     The status event
     */
    @Subscribe
    public void onStatusChange(SyncStatusEvent event) {
        // BaseFragment registers with EventBus only after enableRegistration, so this runs only
        // while the fragment is registered.
        reload();
    }

    @Override
    protected NoteFilter createAdapter() {

        /**
         * Get the requested types
         */
        Bundle args = getArguments();
        // The "type" array must be present, because the loop below iterates it.
        String[] types = args.getStringArray("type");

        /**
         * Drop the type excluded by the filter
         */
        TypeFilter filter = new TypeFilter();
        if (filter.isEnabled()) {
            List<String> shown = new ArrayList<String>();
            for (String type : types) {
                // Every copy of the excluded type is dropped. For example, {a, b, b} with b
                // excluded becomes {a}.
                if (!type.equals(filter.getExcludedType())) {
                    shown.add(type);
                }
            }
            types = shown.toArray(new String[shown.size()]);
        }

        int maxDegree = getMaxDegree();
        return EventQueries.create(getActivity(), types, maxDegree);
    }

    @Override
    public CharSequence getTitle() {
        // An empty title makes BaseFragment.onResume fall back to the application label.
        return "";
    }
}

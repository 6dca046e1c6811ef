/*
 * Base for fragments that show a checkable list inflated from dialog_listview_checkable. It
 * configures the list through ListViewUtils once the activity exists, and switches between the
 * empty-progress view and the list through setListLoaded. It clears the list's adapter when the
 * view is destroyed, and subclasses install their data through setListAdapter.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selbero.azimov.R;
import com.selbero.azimov.util.ListViewUtils;

public abstract class CheckableListFragment extends ContentFragment {

    /**
     * Both views are looked up in onViewCreated and stay null until then; setListLoaded does
     * nothing while either is null.
     */
    private View emptyProgressView;
    private View listView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getListView() != null) {
            setListAdapter(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_listview_checkable, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getListView() != null) {
            ListViewUtils.setup(getActivity(), getListView(), true);
        }
    }

    /**
     * Sets whether the list has loaded.
     *
     * @param hasLoaded if true, load has completed.
     */
    public void setListLoaded(boolean hasLoaded) {

        if (emptyProgressView != null && listView != null) {
            if (!hasLoaded) {
                listView.setVisibility(View.GONE);
                emptyProgressView.setVisibility(View.VISIBLE);
            } else {
                emptyProgressView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

    }

    public ListView getListView() {
        // Works only while the fragment has a view, since getView() is null before onCreateView.
        // Returns null if the inflated layout holds no android.R.id.list.
        return getView().findViewById(android.R.id.list);
    }

    /**
     * Precondition: the fragment has a view and that view holds android.R.id.list.
     */
    protected void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyProgressView = view.findViewById(R.id.empty_progress);
        listView = view.findViewById(android.R.id.list);
    }

}

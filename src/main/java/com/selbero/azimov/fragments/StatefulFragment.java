/*
 * Base for list screens whose view switches among three states. onCreateView inflates a layout
 * holding a ListView with the platform list id and an empty_progress area; subclasses set the
 * state field and then call updateState to apply it.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selbero.azimov.R;
import com.selbero.azimov.util.ListViewUtils;

/** A list screen in one of its states: loading (progress), SUCCESS (the list) or EMPTY (the empty texts). */
public abstract class StatefulFragment extends BaseFragment {

    public enum State { LOADING, SUCCESS, EMPTY }

    /**
     * Starts as LOADING, so until a subclass changes it, updateState keeps the progress area
     * showing.
     */
    protected State state = State.LOADING;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_listview_checkable, container, false);
    }

    protected ListView getListView() {
        return getView().findViewById(android.R.id.list);
    }

    /** Shows the list on SUCCESS, else the empty_progress area: the empty texts when EMPTY, the progress while loading. */
    protected void updateState() {
        // getView() is null outside the view's lifetime, so call this only between onCreateView
        // and onDestroyView.
        View view = getView();
        boolean success = state == State.SUCCESS;
        getListView().setVisibility(success ? View.VISIBLE : View.GONE);
        // Only SUCCESS hides empty_progress; LOADING and EMPTY both show it and differ only in the
        // flag passed to showEmpty.
        view.findViewById(R.id.empty_progress).setVisibility(success ? View.GONE : View.VISIBLE);
        ListViewUtils.showEmpty(view, state == State.EMPTY, getString(R.string.list_empty_title), getString(R.string.list_empty_subtitle), null);
    }
}

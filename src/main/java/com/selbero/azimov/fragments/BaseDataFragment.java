/*
 * Drives a list screen through one loader with id 0. loadItems stores the NoteFilter from
 * createAdapter and starts or restarts the loader, and onLoadFinished hands the cursor to adapter,
 * which subclasses place in mergeAdapter. The list moves between progress, rows and an empty state
 * through setListLoaded, whose override adds the empty view. mergeAdapter reaches the list only
 * when showList is called.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.R;
import com.selbero.azimov.util.ListViewUtils;
import com.selbero.azimov.util.NoteFilter;

import lib.widget.list.sections.SectionListAdapter;

/** Base of the list screens: sections merged in one list, filled by cursor loaders, with progress and an empty state. */
public abstract class BaseDataFragment extends CheckableListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Subclasses must set this before the first load finishes, because onLoadFinished uses it
     * without a null check.
     */
    protected CursorAdapter adapter;
    protected SectionListAdapter mergeAdapter;
    /** The position of the row last tapped. */
    protected int position;
    private NoteFilter query;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapters();
    }

    public void setupAdapters() {
        initList();
    }

    /** Starts the sections; subclasses add theirs to mergeAdapter. */
    public void initList() {
        // A new adapter is made each time, so sections added earlier are dropped.
        mergeAdapter = new SectionListAdapter();
    }

    /** Puts the list in its loading state: the progress in its place. */
    public void setupListView() {
        // Calls the base method directly, skipping the override, which would show the empty state
        // over the progress.
        super.setListLoaded(false);
        showEmpty(false);
    }

    /** Shows the sections in the list. */
    public void showList() {
        setListAdapter(mergeAdapter);
    }

    /** Takes the list's query from createAdapter. */
    protected void setupFilter() {
        query = createAdapter();
    }

    /** Loads the list's query: restarting the loaders, or else keeping a load already made. */
    public void loadItems(boolean restart) {
        // The query is taken before the loader starts, since onCreateLoader reads it.
        setupFilter();
        if (restart) {
            restartLoaders();
        } else {
            // initLoader reuses an existing loader 0 and redelivers its last cursor, whereas
            // restartLoader discards it and queries again.
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    public void reload() {
        loadItems(true);
    }

    /** The list's query; null loads all notes. */
    protected NoteFilter createAdapter() {
        return null;
    }

    protected NoteFilter getNoteFilter() {
        return query;
    }

    protected void restartLoaders() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    public void invalidateMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public Drawable getEmptyDrawable() {
        return null;
    }

    public String getEmptyTitle() {
        return getString(R.string.list_empty_title);
    }

    public String getEmptySubtitle() {
        return getString(R.string.list_empty_subtitle);
    }

    /** Shows the list, or when loading ended with no rows the empty state in place of the progress. */
    @Override
    public void setListLoaded(boolean hasRows) {
        super.setListLoaded(hasRows);
        showEmpty(!hasRows);
    }

    private void showEmpty(boolean empty) {
        View view = getView();
        // getView is null before the view exists or after it is destroyed, and then nothing is
        // drawn.
        if (view != null) {
            ListViewUtils.showEmpty(view, empty, getEmptyTitle(), getEmptySubtitle(), getEmptyDrawable());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        NoteFilter filter = getNoteFilter();
        return filter == null ? NoteFilter.createLoader(getContext()) : filter.getLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // changeCursor closes the cursor the adapter held before.
        adapter.changeCursor(data);
        setListLoaded(data.getCount() > 0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // swapCursor leaves the old cursor open because the loader owns it, and the null check
        // covers a reset that comes before a subclass has set adapter.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }
}

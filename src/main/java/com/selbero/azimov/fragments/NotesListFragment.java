/*
 * Shows notes, filters, contacts and, when tagging is on, tags as sections of one
 * SectionListAdapter, each fed by its own cursor loader. setupAdapters builds the sections once
 * and then restarts the loaders. restartLoaders starts loaders 1, 2, 4 and optionally 8, recording
 * each id as a bit in pendingLoaders. onLoadFinished hands each cursor to its section and clears
 * that bit; when no bit remains, the list and menu are shown, with the empty state if no cursor
 * had rows. Note, registration and sync events posted on the bus trigger a reload, a redraw of
 * note rows or a menu rebuild.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.selbero.azimov.R;
import com.selbero.azimov.adapters.ContactAdapter;
import com.selbero.azimov.adapters.HeaderAdapter;
import com.selbero.azimov.adapters.NoteAdapterFactory;
import com.selbero.azimov.adapters.NoteListAdapter;
import com.selbero.azimov.adapters.TagAdapter;
import com.selbero.azimov.services.RegistrationState;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.support.NoteSelectedEvent;
import com.selbero.azimov.support.notes.NoteContentProvider;
import com.selbero.azimov.sync.SyncStatusEvent;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.util.NoteFilter;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;
import lib.widget.list.sections.SectionListAdapter;

import sdk.core.config.Features;
import sdk.core.config.Texts;

/**
 * Notes list fragment.
 */
public class NotesListFragment extends BaseDataFragment {

    /**
     * Sections in the order they are added to mergeAdapter: noteAdapter, filterAdapter,
     * contactAdapter, then tagAdapter once tagging is on.
     */
    private NoteListAdapter noteAdapter;
    private TagAdapter filterAdapter;
    private HeaderAdapter contactAdapter;
    private ContactAdapter tagAdapter;

    /**
     * Set in onCreate, so restartLoaders must not start any loader before onCreate has run.
     */
    private LoaderManager loaderManager;

    /**
     * Passed to every loader. setupAdapters replaces it with the "type" argument, which is null
     * when arguments exist but lack that key.
     */
    private String[] noteTypes = new String[0];

    /**
     * If true, loaded data, if false, there is no data.
     */
    private boolean hasData;

    /**
     * Loaders that are pending.
     */
    private int pendingLoaders;

    /**
     * Creates the tag section at most once and appends it after the sections already present.
     * Enabling tagging after setup therefore adds it at the end, and a second call adds no
     * duplicate section.
     */
    private void ensureTagAdapter() {
        if (tagAdapter == null) {
            tagAdapter = new ContactAdapter(getActivity());
            tagAdapter.setTitle(Texts.noteTagsTitle());

            mergeAdapter.addAdapter(tagAdapter);
        }
    }

    /**
     * Restarts all loaders.
     */
    @Override
    protected void restartLoaders() {

        // Both are reset before any loader starts, so results from the previous round can't count:
        // hasData is rebuilt only from the new cursors.
        hasData = false;
        pendingLoaders = 0;

        // Nothing is started unless isAdded() is true, and pendingLoaders then stays 0.
        if (isAdded()) {

            // Loader ids are distinct powers of two, so each maps to its own bit. With tagging on,
            // pendingLoaders ends up as 1|2|4|8 = 15; without it, 7.
            loaderManager.restartLoader(1, null, this);
            pendingLoaders |= 1;

            loaderManager.restartLoader(2, null, this);
            pendingLoaders |= 2;

            loaderManager.restartLoader(4, null, this);
            pendingLoaders |= 4;

            // The tag section is ensured before loader 8 starts, because onLoadFinished clears bit
            // 8 only when tagAdapter exists.
            if (isTagsEnabled()) {
                ensureTagAdapter();
                loaderManager.restartLoader(8, null, this);
                pendingLoaders |= 8;
            }
        }
    }

    public boolean isTagsEnabled() {
        final SessionManager session = SessionManager.getInstance();
        // Tagging counts as enabled only when the session reports it both available and allowed.
        return session.isTaggingAvailable() && session.isTaggingAllowed();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Before setupAdapters has run there are no sections to take the cursors, so loaders are
        // restarted only once mergeAdapter exists.
        if (mergeAdapter != null) {
            restartLoaders();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderManager = LoaderManager.getInstance(this);
    }


    @Override
    public void setupAdapters() {

        // setup the uninitialized state
        if (mergeAdapter == null) {

            // extract any arguments
            final Bundle arguments = getArguments();
            // Without arguments, noteTypes keeps its empty array.
            if (arguments != null) {
                noteTypes = arguments.getStringArray("type");
            }

            // setup filter
            setupFilter();

            // setup the adapter
            mergeAdapter = new SectionListAdapter();

            // the adapter for notes
            noteAdapter = NoteAdapterFactory.create(getActivity(),
                    null,
                    (view) -> {
                        // The tapped row view carries its note id. The selection is posted on the
                        // event bus rather than handled in this fragment.
                        final long id = NoteListAdapter.getNoteId(view);
                        EventBus.post(new NoteSelectedEvent(id));
                    },
                    null);

            noteAdapter.setShowHeader(true);
            noteAdapter.setShowDivider(false);
            mergeAdapter.addAdapter(noteAdapter);

            // the adapter for filters
            filterAdapter = new TagAdapter(getActivity(), true, null);

            // With the simple filter, the header is hidden and an empty text is set. Otherwise the
            // header and the empty row each follow their own feature flag.
            if (Features.isSimpleNoteFilter()) {
                filterAdapter.setShowHeader(false);
                filterAdapter.setEmptyText(Texts.noteFilterEmptyText());
            } else {
                filterAdapter.setShowHeader(Features.showNoteFilterHeader());
                filterAdapter.setShowEmpty(Features.showEmptyNoteFilter());
            }

            mergeAdapter.addAdapter(filterAdapter);

            // the adapter for contacts
            contactAdapter = new HeaderAdapter(this, null);
            contactAdapter.setTitle(Texts.noteContactsTitle());
            mergeAdapter.addAdapter(contactAdapter);

            if (isTagsEnabled()) {
                ensureTagAdapter();
            }

            // The list is attached at once, but the menu stays hidden until onLoadFinished sees
            // every pending loader complete.
            setListAdapter(mergeAdapter);
            setMenuVisibility(false);
        }

        // initialize or restart any data loaders
        restartLoaders();

    }

    @Subscribe
    public void onNoteChanged(NoteContentProvider.NoteChange note) {
        // Any note change reloads every section, not only the notes.
        restartLoaders();
    }

    @Subscribe
    public void onRegistrationStateChanged(RegistrationState e) {
        if (noteAdapter != null) {
            // Only redraws the existing note rows and starts no loader.
            noteAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onStatusChange(SyncStatusEvent ignored) {
        // Each sync status event rebuilds the options menu.
        invalidateMenu();
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }

    @Override
    public Drawable getEmptyDrawable() {
        return null;
    }

    @Override
    public String getEmptySubtitle() {
        return getString(R.string.no_notes_subtitle);
    }

    @Override
    public String getEmptyTitle() {
        return getString(R.string.no_notes_title);
    }

    @Override
    protected NoteFilter getNoteFilter() {
        return null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The ids match the bits set in restartLoaders. Any other id gets a NoteFilter loader
        // built from the context.
        switch (id) {

            case 1:
                return NoteContentProvider.createNotesLoader(getActivity(), noteTypes);

            case 2:
                return NoteContentProvider.createFiltersLoader(getActivity(), noteTypes);

            case 4:
                return NoteContentProvider.createContactsLoader(getActivity(), noteTypes);
            case 8:
                return NoteContentProvider.createTagsLoader(getActivity(), noteTypes);
            default:
                return NoteFilter.createLoader(getContext());

        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        final int id = loader.getId();

        // Each case clears its own bit, so the list is refreshed only after every started loader
        // has delivered.
        switch (id) {
            case 4:
                contactAdapter.changeCursor(data);
                pendingLoaders &= ~4;
                break;
            case 2:
                filterAdapter.changeCursor(data);
                pendingLoaders &= ~2;
                break;
            case 1:
                noteAdapter.changeCursor(data);
                pendingLoaders &= ~1;
                break;
            case 8:
                // Bit 8 is cleared only when a tag section exists to take the cursor.
                if (tagAdapter != null) {
                    tagAdapter.changeCursor(data);
                    pendingLoaders &= ~8;
                }
        }

        // update loading status
        hasData |= (data != null && data.getCount() > 0);

        // Example with tagging on: pending is 15; notes arrive and it becomes 14, filters make it
        // 12, contacts 8, tags 0. Only then is the list shown, and hasData is true if any of those
        // four cursors had a row.
        if (pendingLoaders == 0) {

            // all loaders are complete
            setListAdapter(mergeAdapter);

            // The menu hidden in setupAdapters is shown only after every started loader has
            // delivered.
            setMenuVisibility(true);
            // When no cursor had rows, setListLoaded(false) shows the empty-progress view instead
            // of the list.
            setListLoaded(hasData);
        }

    }
}

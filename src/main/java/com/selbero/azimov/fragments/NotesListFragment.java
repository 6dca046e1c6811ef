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

import d.o.a.a;

import e.l.a.h_2;

import sdk.core.config.Features;
import sdk.core.config.Texts;

/**
 * Notes list fragment.
 */
public class NotesListFragment extends BaseDataFragment {

    private NoteListAdapter noteAdapter;
    private TagAdapter filterAdapter;
    private HeaderAdapter contactAdapter;
    private ContactAdapter tagAdapter;

    private a loaderManager;

    /**
     * Stays empty unless the arguments carry "type". getStringArray returns null when that key is
     * absent.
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
     * Created once, on demand, and added to the merge adapter after the sections already there.
     */
    private void ensureTagAdapter() {
        if (tagAdapter == null) {
            tagAdapter = new ContactAdapter(b());
            tagAdapter.setTitle(Texts.noteTagsTitle());

            mergeAdapter.a(tagAdapter);
        }
    }

    /**
     * Restarts all loaders.
     */
    @Override
    protected void restartLoaders() {

        // Ids 1, 2, 4 and 8 are distinct bits, so pendingLoaders tracks them together: 15 with
        // tags on, otherwise 7.
        hasData = false;
        pendingLoaders = 0;

        // Nothing is started unless y0() is true, and pendingLoaders then stays 0.
        if (y0()) {

            loaderManager.b(1, null, this);
            pendingLoaders |= 1;

            loaderManager.b(2, null, this);
            pendingLoaders |= 2;

            loaderManager.b(4, null, this);
            pendingLoaders |= 4;

            if (isTagsEnabled()) {
                loaderManager.b(8, null, this);
                pendingLoaders |= 8;
            }
        }
    }

    public boolean isTagsEnabled() {
        final SessionManager session = SessionManager.getInstance();
        return session.isTaggingAvailable() && session.isTaggingAllowed();
    }

    @Override
    public void O0() {

        super.O0();

        // Restarts only once setupAdapters has built the merge adapter.
        if (mergeAdapter != null) {
            restartLoaders();
        }

    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        loaderManager = a.a(this);
    }


    /**
     * Builds the adapters only on the first call. Every call then restarts the loaders.
     */
    @Override
    public void setupAdapters() {

        // setup the uninitialized state
        if (mergeAdapter == null) {

            // extract any arguments
            final Bundle arguments = Y();
            if (arguments != null) {
                noteTypes = arguments.getStringArray("type");
            }

            // setup filter
            setupFilter();

            // setup the adapter
            mergeAdapter = new e.c.a.a.a();

            // the adapter for notes
            noteAdapter = NoteAdapterFactory.create(b(),
                    null,
                    (view) -> {
                        final long id = NoteListAdapter.getNoteId(view);
                        EventBus.post(new NoteSelectedEvent(id));
                    },
                    null);

            noteAdapter.setShowHeader(true);
            noteAdapter.setShowDivider(false);
            // Section order in the merge adapter is notes, filters, contacts, then tags when
            // tagging is on.
            mergeAdapter.a(noteAdapter);

            // the adapter for filters
            filterAdapter = new TagAdapter(b(), true, null);

            if (Features.isSimpleNoteFilter()) {
                filterAdapter.setShowHeader(false);
                filterAdapter.setEmptyText(Texts.noteFilterEmptyText());
            } else {
                filterAdapter.setShowHeader(Features.showNoteFilterHeader());
                filterAdapter.setShowEmpty(Features.showEmptyNoteFilter());
            }

            mergeAdapter.a(filterAdapter);

            // the adapter for contacts
            contactAdapter = new HeaderAdapter(this, null);
            contactAdapter.setTitle(Texts.noteContactsTitle());
            mergeAdapter.a(contactAdapter);

            if (isTagsEnabled()) {
                ensureTagAdapter();
            }

            setListAdapter(mergeAdapter);
            o(false);
        }

        // initialize or restart any data loaders
        restartLoaders();

    }

    @h_2
    public void onNoteChanged(NoteContentProvider.NoteChange note) {
        // Any note change reloads every section.
        restartLoaders();
    }

    @h_2
    public void onRegistrationStateChanged(RegistrationState e) {
        // The adapter is null until setupAdapters has run.
        if (noteAdapter != null) {
            noteAdapter.notifyDataSetChanged();
        }
    }

    @h_2
    public void onStatusChange(SyncStatusEvent ignored) {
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
        return f(R.string.no_notes_subtitle);
    }

    @Override
    public String getEmptyTitle() {
        return f(R.string.no_notes_title);
    }

    @Override
    protected NoteFilter getNoteFilter() {
        return null;
    }

    @Override
    public d.o.b.c_2<Cursor> a(int id, Bundle bundle) {
        // These ids match the bits set in restartLoaders. Any other id falls back to the note
        // filter loader.
        switch (id) {

            case 1:
                return NoteContentProvider.createNotesLoader(b(), noteTypes);

            case 2:
                return NoteContentProvider.createFiltersLoader(b(), noteTypes);

            case 4:
                return NoteContentProvider.createContactsLoader(b(), noteTypes);
            case 8:
                return NoteContentProvider.createTagsLoader(b(), noteTypes);
            default:
                return NoteFilter.createLoader(G());

        }
    }

    @Override
    public void a(d.o.b.c_2<Cursor> loader, Cursor data) {

        final int id = loader.f();

        // Each case flips its own bit, so the list is refreshed only after every started loader
        // has delivered.
        switch (id) {
            case 4:
                contactAdapter.changeCursor(data);
                pendingLoaders ^= 4;
                break;
            case 2:
                filterAdapter.changeCursor(data);
                pendingLoaders ^= 2;
                break;
            case 1:
                noteAdapter.changeCursor(data);
                pendingLoaders ^= 1;
                break;
            case 8:
                // Bit 8 clears only when the tag adapter exists, since otherwise the cursor has
                // nowhere to go.
                if (tagAdapter != null) {
                    tagAdapter.changeCursor(data);
                    pendingLoaders ^= 8;
                }
        }

        // update loading status
        hasData |= (data != null && data.getCount() > 0);

        // Example with tags on: 15 becomes 14 after notes, then 12, then 8, then 0 after tags.
        // hasData is true if any one of those cursors had rows.
        if (pendingLoaders == 0) {

            // all loaders are complete
            setListAdapter(mergeAdapter);

            o(true);
            setListLoaded(hasData);
        }

    }
}

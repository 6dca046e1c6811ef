/*
 * Tests the event list, event picker and notes list screens against data synced from the local
 * server for a logged-in user. Before each test the user logs in, a sync fills the database, and
 * Picks joins the bus to record the ids of the events and notes chosen. After each test Picks is
 * unregistered. Screens are opened by navigation and read through TestHost.texts minus the app
 * name. They are updated by replacing the database and posting sync or note-change events.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.TestHost;
import com.selbero.azimov.data.EventSelected;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.support.NoteSelectedEvent;
import com.selbero.azimov.support.notes.NoteContentProvider;
import com.selbero.azimov.sync.SyncStatusEvent;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.util.NoteFilter;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** The ids of the events and notes picked on the bus. */
    public static class Picks {
        /**
         * Events and notes share one list, so ids of both kinds appear in pick order.
         */
        final List<Long> ids = new ArrayList<>();

        @Subscribe
        public void onEvent(EventSelected event) {
            ids.add(event.id);
        }

        @Subscribe
        public void onNote(NoteSelectedEvent event) {
            ids.add(event.id);
        }
    }

    private final Picks picks = new Picks();

    @Before
    public void syncData() {
        TestHost.useServer();
        assertTrue(TestHost.login("alice"));
        assertTrue(TestHost.sync());
        // Registered only after login and sync, so nothing posted during setup is recorded.
        EventBus.register(picks);
    }

    @After
    public void stopPicks() {
        EventBus.unregister(picks);
    }

    @SuppressWarnings("unchecked")
    private static <T> T screen(DualPanelActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the shown row whose first line is the title. */
    private static View tap(ListView list, String title) {
        // Only rows laid out as list children are searched, and the match is exact on
        // android.R.id.text1. A missing row fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(android.R.id.text1);
            if (text != null && title.contentEquals(text.getText())) {
                row.performClick();
                TestHost.settle();
                return row;
            }
        }
        fail("no row " + title);
        return null;
    }

    /** What the screen shows below its title. */
    private static List<String> shown(DualPanelActivity activity) {
        List<String> texts = TestHost.texts(activity);
        // Removes only the first occurrence of the app name, which is taken to be the title.
        texts.remove(activity.getString(R.string.app_name));
        return texts;
    }

    private static void replaceData(DualPanelActivity activity, String json) throws Exception {
        EventDatabase.getInstance(activity).replaceAll(new JSONObject(json));
    }

    @Test
    public void eventsListShowsTypesLessExcludedUpToMaxDegreeAndPicksTappedRow() throws Exception {
        // keynote is in the type filter but also excluded by this setting, so no keynote shows.
        // Each row is followed by its detail line, e.g. "Degree 2 · Room 1".
        ShareSettings.prefs().edit().putString("excluded_type", "keynote").commit();
        DualPanelActivity activity = TestHost.open("/events?type=keynote,workshop,session&max_degree=3");
        assertEquals(List.of("Testing session", "Degree 2 · Room 1", "Last year's workshop", "Degree 2 · Room 2",
                "Kotlin workshop", "Degree 3 · Room 2"), shown(activity));
        EventListFragment events = screen(activity);
        View row = tap(events.getListView(), "Kotlin workshop");
        // With show_icons left unset, the tapped row has a left compound drawable.
        assertNotNull(((TextView) row.findViewById(android.R.id.text1)).getCompoundDrawables()[0]);
        // The tap posts event id 2, and the fragment records the tapped position, also 2 here.
        assertEquals(List.of(2L), picks.ids);
        assertEquals(2, events.position);

        // The replacement row has _id 0. Tapping it adds nothing to picks, so no pick is posted
        // for id 0.
        replaceData(activity, "{events:[{_id:0,title:'Draft',type:'session',degree:1}],notes:[],html:[]}");
        EventBus.post(new SyncStatusEvent(true));
        TestHost.await(() -> shown(activity).equals(List.of("Draft", "Degree 1")));
        tap(events.getListView(), "Draft");
        assertEquals(List.of(2L), picks.ids);
    }

    @Test
    public void eventsListKeepsAllTypesWithoutFilterAndHidesDegreeUpToTwoAndWhatSettingsTurnOff() {
        // With show_details off the detail lines disappear, and with show_icons off the row has no
        // left drawable.
        ShareSettings.prefs().edit().putBoolean("show_details", false).putBoolean("show_icons", false).commit();
        DualPanelActivity activity = TestHost.open("/events?type=keynote,session&max_degree=2");
        assertEquals(List.of("Testing session", "Opening keynote"), shown(activity));
        View row = tap(((EventListFragment) screen(activity)).getListView(), "Opening keynote");
        assertNull(((TextView) row.findViewById(android.R.id.text1)).getCompoundDrawables()[0]);
    }

    @Test
    public void pickerShowsUpcomingAbovePreviousInStartOrderAndClosesCursorsWithView() {
        DualPanelActivity activity = TestHost.open("/picker?category_id=1");
        // Rows sit under Upcoming and Previous headers, in start order within each section, and
        // each event is followed by its room.
        assertEquals(List.of("Upcoming events", "Opening keynote", "Main hall", "Kotlin workshop", "Room 2",
                "Previous events", "Testing session", "Room 1"), shown(activity));
        EventPickerFragment picker = screen(activity);
        tap(picker.getListView(), "Kotlin workshop");
        assertEquals(List.of(2L), picks.ids);

        // Removing the fragment closes the cursors of both section adapters.
        activity.getSupportFragmentManager().beginTransaction().remove(picker).commitNow();
        assertTrue(picker.upcomingEvents.getCursor().isClosed());
        assertTrue(picker.previousEvents.getCursor().isClosed());
    }

    @Test
    public void pickerReloadsOnSyncAndShowsEmptyStateWhenBothSectionsAreEmpty() throws Exception {
        DualPanelActivity activity = TestHost.open("/picker?category_id=2");
        replaceData(activity, "{events:[],notes:[],html:[]}");
        EventBus.post(new SyncStatusEvent(true));
        // The check follows the post with no waiting, so the reload and the empty-state texts must
        // already be in place.
        assertEquals(List.of(activity.getString(R.string.list_empty_title), activity.getString(R.string.list_empty_subtitle)),
                shown(activity));
    }

    @Test
    public void notesListShowsSectionsPicksTappedNoteAndReloadsOnNoteChange() throws Exception {
        DualPanelActivity activity = TestHost.open("/notes");
        assertEquals(List.of("Notes", "Ask about the roadmap", "Dana Reyes", "Book a demo", "Dana Reyes", "Send the slides",
                "Sam Okafor", "Note types", "idea", "1", "todo", "2", "Contacts", "Dana Reyes", "2", "Sam Okafor", "1",
                "Tags", "follow-up", "2", "product", "1"), shown(activity));
        NotesListFragment notes = screen(activity);
        tap(notes.getListView(), "Send the slides");
        assertEquals(List.of(2L), picks.ids);
        TestHost.menu(activity, "Refresh");

        replaceData(activity, "{events:[],notes:[{_id:7,title:'Fresh idea',type:'idea'}],html:[]}");
        // A NoteChange on the bus triggers the reload. The single new note gives one note type
        // with count 1 and no Contacts or Tags sections.
        EventBus.post(new NoteContentProvider.NoteChange());
        TestHost.await(() -> shown(activity).equals(List.of("Notes", "Fresh idea", "Note types", "idea", "1")));
    }

    @Test
    public void notesListShowsEmptyStateWhenNoLoaderHasRows() {
        DualPanelActivity activity = TestHost.open("/notes?type=none");
        // With type=none no loader has rows, and the screen shows its empty-state title and
        // subtitle.
        assertEquals(List.of("No notes yet", "Your notes show here after a sync."), shown(activity));
    }

    @Test
    public void notesListShowsOnceEveryStartedLoaderHasDelivered() {
        ShareSettings.setAnonymous(true);
        DualPanelActivity activity = TestHost.open("/notes?type=none");
        NotesListFragment notes = screen(activity);
        ShareSettings.setAnonymous(false);
        notes.restartLoaders();
        LoaderManager loaders = LoaderManager.getInstance(notes);
        // Before each delivery the list must still be gone. Id 1 is delivered twice, so a repeat
        // counts once, and the list shows only after ids 1, 2, 4 and 8 have each delivered.
        for (int id : new int[]{1, 1, 2, 4, 8}) {
            assertEquals(View.GONE, notes.getListView().getVisibility());
            notes.onLoadFinished(loaders.getLoader(id), new NoteFilter(activity, "notes").query());
        }
        assertEquals(View.VISIBLE, notes.getListView().getVisibility());
    }

    @Test
    public void listShowsProgressUntilLoaded() {
        DualPanelActivity activity;
        synchronized (EventDatabase.class) { // holds the loader's database look-up back
            activity = TestHost.open("/events");
            View view = ((EventListFragment) screen(activity)).getView();
            // While the database look-up is held back, the progress bar shows and the list stays
            // gone.
            assertEquals(View.VISIBLE, view.findViewById(R.id.empty_progress_bar).getVisibility());
            assertEquals(View.GONE, view.findViewById(android.R.id.list).getVisibility());
        }
        // Once the lock is released the load completes. The list then shows data rather than the
        // empty-state title.
        TestHost.await(() -> shown(activity).contains("Opening keynote"));
        assertFalse(shown(activity).contains(activity.getString(R.string.list_empty_title)));
    }
}

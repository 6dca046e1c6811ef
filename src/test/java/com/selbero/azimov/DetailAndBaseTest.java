/*
 * Tests shared screen machinery: the product's detail row provider, the ticket view binder,
 * IdentityFunction, BaseFragment's lifecycle observers, and how a screen takes its title, posts on
 * the bus and reacts to sync events. Heard records what reaches the Otto bus, and recorder builds
 * dynamic-proxy observers that log each lifecycle call by name. Screens are opened through
 * TestHost and driven by fragment transactions, menu taps and bus posts, with the main looper
 * idled between steps.
 */
package com.selbero.azimov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.fragments.BaseFragment;
import com.selbero.azimov.fragments.IdentityFunction;
import com.selbero.azimov.fragments.ViewState;
import com.selbero.azimov.interfaces.DetailView;
import com.selbero.azimov.model.Ticket;
import com.selbero.azimov.model.items.HeaderItem;
import com.selbero.azimov.model.items.ScheduleItem;
import com.selbero.azimov.model.items.ShowMoreItem;
import com.selbero.azimov.objects.DataObject;
import com.selbero.azimov.objects.DetailedDataObject;
import com.selbero.azimov.schedule.items.TicketViewBinder;
import com.selbero.azimov.sync.SyncStatusEvent;
import com.selbero.azimov.ui.LifecycleObserver;
import com.selbero.azimov.ui.ListItem;
import com.selbero.azimov.ui.Row;
import com.selbero.azimov.util.EventBus;
import com.squareup.otto.Subscribe;

import core.app.actions.ActionsComponent;
import core.app.product.BaseProduct;
import lib.core.base.events.AppEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailAndBaseTest {

    /** What reached the bus. */
    public static class Heard {
        /**
         * Both handlers append to one list, so events keep arrival order and tests read them by
         * index.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(AppEvent e) {
            events.add(e);
        }

        @Subscribe
        public void on(SyncStatusEvent e) {
            events.add(e);
        }
    }

    private static BaseFragment screen(DualPanelActivity activity) {
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** An active observer recording the phases it hears. */
    private static LifecycleObserver recorder(List<String> phases) {
        // Every call except isActive is logged by method name. isActive returns true. Other
        // methods return !add, which is false because ArrayList.add always returns true, so the
        // observer always reports itself active.
        return (LifecycleObserver) Proxy.newProxyInstance(LifecycleObserver.class.getClassLoader(),
                new Class<?>[]{LifecycleObserver.class}, (p, m, a) -> m.getName().equals("isActive") || !phases.add(m.getName()));
    }

    @Test
    public void detailProviderGivesFactoryRowsForDetailedObjectsAndDefaultRowsOtherwise() {
        BaseProduct product = Controller.getInstance().getProduct();
        // An empty anonymous DetailView is enough, since the rows only keep it as their listener.
        DetailView view = new DetailView() { };
        DetailedDataObject talk = new DetailedDataObject();
        talk.title = "Keynote";
        talk.description = "All about it";
        talk.schedule = "Mon 9:00";
        List<Row> rows = product.createDetailItemProvider(talk, view).getItems();
        // A DetailedDataObject yields three typed rows in fixed order, header, show-more and
        // schedule, built from title, description and schedule.
        assertEquals(List.of(HeaderItem.class, ShowMoreItem.class, ScheduleItem.class), rows.stream().map(Object::getClass).toList());
        assertEquals(List.of("Keynote", "All about it", "Mon 9:00"), rows.stream().map(Row::getText).toList());
        // Every row holds the given view as listener and the product's ActionsComponent as config,
        // both checked by identity.
        for (Row row : rows) {
            assertSame(view, ((ListItem) row).listener);
            assertSame(product.getComponent(ActionsComponent.class), ((ListItem) row).config);
        }
        DataObject hall = new DataObject();
        hall.title = "Main hall";
        // A plain DataObject gets a single generic ListItem that holds its title.
        Row plain = product.createDetailItemProvider(hall, view).getItems().get(0);
        assertEquals(ListItem.class, plain.getClass());
        assertEquals("Main hall", plain.getText());
    }

    @Test
    public void ticketShowsTitleInItsColourAndATapOpensItsUrlOnTheWebScreen() {
        DualPanelActivity activity = TestHost.open("/settings");
        Ticket ticket = new Ticket();
        ticket.color = Color.RED;
        ticket.title = "Day pass";
        ticket.url = "https://example.org/pass";
        View view = new TicketViewBinder().createView(ticket, new FrameLayout(activity));
        TextView title = view.findViewById(R.id.tv_title);
        // createView returns the title TextView itself, not a container around it.
        assertSame(view, title);
        assertEquals("Day pass", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        // The click opens the ticket url on the web screen. TestHost.texts reports a WebView as
        // "web: " plus its last loaded url.
        view.performClick();
        TestHost.settle();
        assertTrue(TestHost.texts(activity).contains("web: https://example.org/pass"));
    }

    @Test
    public void identityFunctionGivesBackViewStatesOnly() {
        ViewState state = new ViewState();
        // A ViewState comes back as the same object, while any other argument fails with
        // ClassCastException.
        assertSame(state, IdentityFunction.instance.invoke(state));
        assertThrows(ClassCastException.class, () -> IdentityFunction.instance.invoke("state"));
    }

    @Test
    public void observersHearPhasesInOrderUntilDestroyAndCollectedOnesAreDropped() {
        DualPanelActivity activity = TestHost.open("/settings");
        BaseFragment settings = screen(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        List<String> phases = new ArrayList<>();
        List<String> lost = new ArrayList<>();
        LifecycleObserver held = recorder(phases);
        LifecycleObserver dropped = recorder(lost);
        // held is added with a saved-state Bundle and dropped without one. Only held stays
        // strongly reachable, up to the reachabilityFence at the end.
        settings.addObserver(held, new Bundle());
        settings.addObserver(dropped);
        // Clearing the only strong reference and collecting until the WeakReference empties makes
        // dropped unreachable before any lifecycle change.
        WeakReference<LifecycleObserver> probe = new WeakReference<>(dropped);
        dropped = null;
        while (probe.get() != null) {
            System.gc();
        }
        // Detach, attach, state save and removal drive the expected list below. held hears
        // onCreate when added, onPause and onStop on detach, onRestore, onStart and onResume on
        // attach, onSave on save, then onPause, onStop and onDestroy on removal.
        fm.beginTransaction().detach(settings).commitNow();
        fm.beginTransaction().attach(settings).commitNow();
        fm.saveFragmentInstanceState(settings);
        assertTrue(settings.hasActiveObserver());
        fm.beginTransaction().remove(settings).commitNow();
        assertEquals(List.of("onCreate", "onPause", "onStop", "onRestore", "onStart", "onResume", "onSave",
                "onPause", "onStop", "onDestroy"), phases);
        // The collected observer heard only onCreate, so later phases skip observers that have
        // been garbage collected.
        assertEquals(List.of("onCreate"), lost);
        assertFalse(settings.hasActiveObserver());
        // Keeps held reachable until here, so the collector cannot clear it while phases are still
        // being produced.
        Reference.reachabilityFence(held);
    }

    @Test
    public void screenTakesTitleFromNavigationRefreshFromMenuAndPostsOnTheBus() {
        assertTrue(TestHost.login("alice"));
        DualPanelActivity activity = TestHost.open("/settings?title=Options");
        BaseFragment settings = screen(activity);
        // The title query parameter of the navigation becomes the screen's title.
        assertEquals("Options", settings.getTitle());

        Heard heard = new Heard();
        EventBus.register(heard);
        AppEvent event = new AppEvent();
        settings.post(event);
        // The posted event is in the list right after post returns, so this delivery is
        // synchronous.
        assertEquals(List.of(event), heard.events);
        TestHost.menu(activity, "Refresh");
        // Refresh starts a sync whose SyncStatusEvent arrives later as the second recorded event.
        // Unregistering before reading keeps any further event from changing the list.
        TestHost.await(() -> heard.events.size() == 2);
        EventBus.unregister(heard);
        assertTrue(((SyncStatusEvent) heard.events.get(1)).isSuccess());
    }

    @Test
    public void registeredScreenHearsBusEvents() throws Exception {
        DualPanelActivity activity = TestHost.open("/events?type=session");
        EventDatabase.getInstance(activity).replaceAll(new JSONObject("{events:[{_id:1,title:'Draft',type:'session'}],notes:[],html:[]}"));
        // The new row must appear after a successful SyncStatusEvent is posted, so the registered
        // list reloads on that event.
        EventBus.post(new SyncStatusEvent(true));
        TestHost.await(() -> TestHost.texts(activity).contains("Draft"));
    }
}

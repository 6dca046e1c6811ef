package com.selbero.azimov.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.util.EventBus;
import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.navigation.InstanceMode;
import com.selbero.azimov.ui.LifecycleObserver;
import com.selbero.azimov.ui.NavigableScreen;
import com.selbero.azimov.util.ScreenTracker;

import lib.core.base.events.AppEvent;
import lib.core.services.app.Services;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Imports and functionality that is universal to every fragment
 */
public abstract class BaseFragment extends Fragment implements NavigableScreen {

    /**
     * Observers for lifecycle events
     */
    private List<WeakReference<LifecycleObserver>> observers
            = new CopyOnWriteArrayList<WeakReference<LifecycleObserver>>();
    /**
     * This screen is registered
     */
    private boolean registered;
    /**
     * Navigation
     */
    private Navigation navigation = null;

    /**
     * Built once from the "navigation" Uri in the arguments bundle and then cached. While that bundle or
     * key is absent it stays null and is looked up again on the next call.
     */
    @Override
    public Navigation getNavigation() {
        if (navigation == null) {
            Bundle args = getArguments();
            if (args != null) {
                Uri nav = args.getParcelable("navigation");
                if (nav != null) {
                    navigation = new Navigation(nav);
                }
            }
        }
        return navigation;
    }

    @Override
    public Context getAppContext() {
        return Controller.getContext();
    }

    @Override
    public InstanceMode getInstanceMode() {
        return InstanceMode.INDEPENDENT;
    }

    protected boolean isScreenTrackingEnabled() {
        return true;
    }

    /**
     * Observers get destroy before the list is cleared, so no later phase reaches them, and before
     * the superclass onDestroy runs.
     */
    @Override
    public void onDestroy() {
        dispatchEvent(null, LifecycleObserver.Phase.destroy);
        observers.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        dispatchEvent(null, LifecycleObserver.Phase.pause);
        super.onPause();
    }

    /**
     * Resume reaches observers only after super.onResume, mirroring onPause where pause is sent before the
     * superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActionBar bar = getActionBar();
        if (bar != null) {
            CharSequence title = getTitle();
            bar.setTitle(TextUtils.isEmpty(title) ? getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()) : title);
        }
        dispatchEvent(null, LifecycleObserver.Phase.resume);
    }

    /**
     * Registration happens only if enableRegistration was called before this point, and it is
     * paired with the unregister in onStop. Observers hear start after super.onStart.
     */
    @Override
    public void onStart() {
        if (registered) {
            EventBus.register(this);
        }
        super.onStart();
        dispatchEvent(null, LifecycleObserver.Phase.start);
    }

    /**
     * Unregistering comes first, then observers hear stop, and only then does super.onStop run.
     */
    @Override
    public void onStop() {
        if (registered) {
            EventBus.unregister(this);
        }
        dispatchEvent(null, LifecycleObserver.Phase.stop);
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        Services.getInstance().getMenuManager().populateMenu(getNavigation(), menu);

    }

    /**
     * The menu manager gets the item first; super.onOptionsItemSelected is consulted only when the manager does not
     * handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return Services.getInstance().getMenuManager().handleMenuItem(getNavigation(), item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        setHasOptionsMenu(true);
    }

    /**
     * Observers write into outState before the superclass handles it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        dispatchEvent(outState, LifecycleObserver.Phase.save);
        super.onSaveInstanceState(outState);
    }

    /**
     * @return true if we have an active observer
     */
    @Override
    public boolean hasActiveObserver() {
        for (WeakReference<LifecycleObserver> observer : observers) {
            LifecycleObserver active = observer.get();
            if (active != null && active.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the default action bar
     */
    protected ActionBar getActionBar() {
        // Returns null when getActivity() gives null. Any other host must be an AppCompatActivity or the
        // cast throws.
        FragmentActivity act = getActivity();
        return act == null ? null : ((AppCompatActivity) act).getSupportActionBar();
    }

    /**
     * @return the title for this screen from the navigation
     */
    @Override
    public CharSequence getTitle() {
        Navigation nav = getNavigation();
        return nav == null ? null : nav.getTitle();
    }

    /**
     * @return the dual panel context attached to this screen, if any
     */
    protected DualPanelActivity getDualPanel() {
        // Throws ClassCastException when the host is not a DualPanelActivity; a null host is
        // returned as null.
        return (DualPanelActivity) getActivity();
    }

    /**
     * @return true if we have a slave side on dual panel
     */
    protected final boolean isSlaveSide() {
        // False without a bundle or a "side" value. The match is exact and case-sensitive.
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        String side = args.getString("side");
        return !TextUtils.isEmpty(side) && side.equals("slave");
    }

    /**
     * Enable event bus registration / un-registration
     */
    protected void enableRegistration() {
        this.registered = true;
    }

    /**
     * Dispatch a lifecycle event to the observers
     * @param saved
     *     The saved state, if any
     * @param event 
     *     The phase
     */
    protected void dispatchEvent(Bundle saved, LifecycleObserver.Phase event) {
        // The copy-on-write iterator walks a snapshot, so observers added during dispatch miss
        // this phase. It cannot remove, so cleared references are collected and dropped in one
        // removeAll after the loop.
        Iterator<WeakReference<LifecycleObserver>> iterator = observers.iterator();
        ArrayList<WeakReference<LifecycleObserver>> cleanup = new ArrayList<WeakReference<LifecycleObserver>>();
        while (iterator.hasNext()) {
            WeakReference<LifecycleObserver> ref = iterator.next();
            LifecycleObserver observer = ref.get();
            if (observer != null) {
                switch (event) {
                    case create:
                        observer.onCreate(saved);
                        break;
                    case destroy:
                        observer.onDestroy();
                        break;
                    case pause:
                        observer.onPause();
                        break;
                    case resume:
                        observer.onResume();
                        break;
                    case restore:
                        observer.onRestore(saved);
                        break;
                    case save:
                        observer.onSave(saved);
                        break;
                    case start:
                        observer.onStart();
                        break;
                    case stop:
                        observer.onStop();
                        break;
                }

            } else {
                cleanup.add(ref);
            }
        }
        observers.removeAll(cleanup);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Screen tracking is skipped when a subclass overrides isScreenTrackingEnabled to return false.
        if (isScreenTrackingEnabled()) {
            ScreenTracker.track(this);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstance) {
        // Observers restore from the bundle before the superclass does.
        dispatchEvent(savedInstance, LifecycleObserver.Phase.restore);
        super.onViewStateRestored(savedInstance);
    }

    @Override
    public Fragment getHostFragment() {
        return null;
    }

    /**
     * Add a lifecycle observer
     * @param observer 
     *     The observer
     * @param saved
     *     The saved state, if any
     */
    public void addObserver(LifecycleObserver observer, Bundle saved) {
        // Only a weak reference is held, so the caller must keep the observer reachable or it is
        // silently dropped. onCreate runs at once because this class never dispatches the create
        // phase itself.
        observers.add(new WeakReference<LifecycleObserver>(observer));
        observer.onCreate(saved);
    }

    /**
     * Add an observer without a bundle
     * @param observer 
     *     The observer
     */
    public void addObserver(LifecycleObserver observer) {
        addObserver(observer, null);
    }

    @Override
    public void setInstanceMode(InstanceMode mode) {
        // NOOP
    }

    /**
     * Post an event to the event bus
     *
     * @param event to send
     */
    public void post(AppEvent event) {
        Services.getInstance().getEventBus().post(event);
    }
}

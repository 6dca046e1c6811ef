/*
 * Turns a navigation URI into a fragment in the content container, both at first launch and
 * whenever a Navigation arrives on the event bus while the activity is started. The URI's path
 * picks the fragment class and becomes the transaction tag, and its query parameters become typed
 * fragment arguments beside the whole URI.
 */
package com.selbero.azimov;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.fragments.EventListFragment;
import com.selbero.azimov.fragments.EventPickerFragment;
import com.selbero.azimov.fragments.NotesListFragment;
import com.selbero.azimov.fragments.SettingsFragment;
import com.selbero.azimov.fragments.WebViewFragment;
import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.util.EventBus;
import com.squareup.otto.Subscribe;

/**
 * The launcher activity: shows the screen of its launch navigation (the intent's data, else the default), and of
 * every Navigation posted on the bus.
 */
public class DualPanelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_panel);
        // Skipped on recreation, since the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            show(uri != null ? uri : Uri.parse(ShareSettings.getSetting("default_navigation")));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a Navigation posted while stopped is
        // never shown.
        EventBus.register(this);
    }

    @Override
    protected void onStop() {
        EventBus.unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onNavigation(Navigation navigation) {
        show(navigation.getUri());
    }

    /** Opens the screen of a navigation's path, with its arguments. */
    public void show(Uri uri) {
        // A URI with no path yields an empty string, which matches no prefix and opens the event
        // list.
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Prefixes are matched, so /notes/42 opens NotesListFragment too.
        Fragment screen = path.startsWith("/picker") ? new EventPickerFragment()
                : path.startsWith("/notes") ? new NotesListFragment()
                : path.startsWith("/settings") ? new SettingsFragment()
                : path.startsWith("/web") ? new WebViewFragment()
                : new EventListFragment();
        Bundle args = new Bundle();
        args.putParcelable("navigation", uri);
        String type = uri.getQueryParameter("type");
        if (type != null) {
            // For example, type=a,b becomes the array {a, b}.
            args.putStringArray("type", type.split(","));
        }
        String maxDegree = uri.getQueryParameter("max_degree");
        if (maxDegree != null) {
            // A non-numeric value throws NumberFormatException here, and nothing is shown.
            args.putInt("max_degree", Integer.parseInt(maxDegree));
        }
        String categoryId = uri.getQueryParameter("category_id");
        if (categoryId != null) {
            args.putLong("category_id", Long.parseLong(categoryId));
        }
        screen.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.content, screen, path);
        // The first screen is not put on the back stack, so pressing back on it leaves the
        // activity instead of showing an empty container.
        if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
            transaction.addToBackStack(path);
        }
        transaction.commit();
    }
}

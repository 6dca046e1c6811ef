/*
 * Opens the main activity on an event-list navigation and checks that the content container holds
 * an EventListFragment. It then posts a Navigation on the event bus and checks that the container
 * switches to a WebViewFragment. settle runs the main looper, so the posted navigation is handled
 * before the check.
 */
package com.selbero.azimov;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.fragments.EventListFragment;
import com.selbero.azimov.fragments.WebViewFragment;
import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.util.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static Fragment screen(DualPanelActivity activity) {
        // Reads whichever fragment currently fills R.id.content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startsOnTheNavigationsScreenAndFollowsPostedNavigations() {
        DualPanelActivity activity = TestHost.open("/events?type=session");
        assertTrue(screen(activity) instanceof EventListFragment);

        Navigation web = new Navigation("/web");
        web.setTarget("https://example.org/");
        EventBus.post(web);
        TestHost.settle();
        assertTrue(screen(activity) instanceof WebViewFragment);
    }
}

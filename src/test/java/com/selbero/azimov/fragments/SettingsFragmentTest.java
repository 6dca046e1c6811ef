/*
 * Robolectric tests for the settings screen at route "/settings". Each test opens it through
 * TestHost, optionally logging in "alice" first, and clicks rows by their visible text. It then
 * checks the rendered texts, the latest toast, or the state held by ModuleRegistry modules,
 * ShareSettings, ShareService and SessionManager. A switch's state is read by position in the
 * screen's text list. Permission prompts are simulated in two steps: grant on the shadow
 * application, then replay the last recorded request with chosen result codes. Events are caught
 * by registering a Recorder on EventBus around the action under test.
 */
package com.selbero.azimov.fragments;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.selbero.azimov.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.TestHost;
import com.selbero.azimov.fragments.events.RefreshEvent;
import com.selbero.azimov.permissions.PermissionRequester;
import com.selbero.azimov.permissions.PermissionRequester.State;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.services.ShareService;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.util.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdk.core.framework.modules.ModuleRegistry;
import sdk.core.location.LocationModule;
import sdk.core.push.PushModule;
import sdk.core.tracking.TrackingModule;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Row titles serve both as click targets and as anchors for state(), so each must equal the
     * displayed text exactly.
     */
    private static final String ATTENDEE = "Show me in the attendee list", SHARING = "Share my data",
            ANALYTICS = "Share usage statistics", BEACONS = "Nearby beacons", PUSH = "Location notifications";

    public static class Recorder {
        final List<Object> events = new ArrayList<>();
        boolean optedOutAtEvent;

        @Subscribe
        public void on(TrackingChangedEvent e) {
            // The opt-out flag is read at the moment the event is delivered.
            // trackingSwitchesGovernScreenTracking uses it to check that the change event goes out
            // before the opt-out is stored; it expects false here.
            optedOutAtEvent = tracking().getTrackingSettings().isOptedOut();
            events.add(e);
        }

        @Subscribe
        public void on(RefreshEvent e) {
            events.add(e);
        }
    }

    /**
     * Logging in before opening matters because the login state decides which rows are built.
     * After logout, the "Attendee" section and the "Log out" row are absent.
     */
    private static DualPanelActivity open(boolean login) {
        if (login) {
            TestHost.login("alice");
        }
        return TestHost.open("/settings");
    }

    private static TrackingModule tracking() {
        return ModuleRegistry.getInstance().get(TrackingModule.class);
    }

    private static PushModule.Preferences push() {
        return ModuleRegistry.getInstance().get(PushModule.class).getPreferences();
    }

    private static void assertToast(int id) {
        // Only the most recent toast is compared, so a later toast in the same test hides an
        // earlier one.
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    /** The switch state shown after the row's title and subtitle. */
    private static String state(DualPanelActivity a, String title) {
        List<String> texts = TestHost.texts(a);
        // Takes the first occurrence of the title. For texts [..., "Share my data", subtitle,
        // "[on]"], index i gives i+2, so "[on]". If the title is absent, indexOf gives -1 and
        // index 1 is returned instead of failing.
        return texts.get(texts.indexOf(title) + 2);
    }

    private static void grant(String... permissions) {
        // Only marks the permissions as held for later checks; no result reaches the activity
        // until answer() replays the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void answer(DualPanelActivity a, int... results) {
        // Needs a request to have been recorded; otherwise r is null and the next line throws. The
        // results follow PackageManager codes: 0 is PERMISSION_GRANTED, -1 is PERMISSION_DENIED.
        // They are given in the order of r.requestedPermissions.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        // Lets work posted by the result handler finish before the caller asserts.
        TestHost.settle();
    }

    @Test
    public void showsSectionsRowsAndLogoutOfEnabledFeatures() {
        DualPanelActivity a = open(true);
        List<String> texts = TestHost.texts(a);
        assertTrue(texts.containsAll(List.of("Attendee", "Privacy", "Notifications", "Log out")));
        // Counts the switch rows by their state text, which starts with "[o" and so matches both
        // "[on]" and "[off]".
        assertEquals(8, texts.stream().filter(t -> t.matches("\\[o.*")).count());
        assertTrue(SettingsFragment.shouldShowSettings(a));
        // With all eight feature flags set to false, shouldShowSettings reports false for the same
        // activity.
        for (String key : new String[] {"is_attendee_list_enabled", "is_bluetooth_sharing_enabled", "is_tracking_available",
                "is_messaging_enabled", "is_networking_enabled", "is_push_enabled", "is_data_sharing_enabled", "is_analytics_enabled"}) {
            ShareSettings.putBoolean(key, false);
        }
        assertFalse(SettingsFragment.shouldShowSettings(a));
        SessionManager.getInstance().logout(a);
        assertTrue(TestHost.texts(TestHost.open("/settings")).stream().noneMatch(t -> t.equals("Attendee") || t.equals("Log out")));
    }

    @Test
    public void attendeeListEntersAnonymousModeAndLeavesItAfterConsent() {
        DualPanelActivity a = open(true);
        // When logged in, the first click enters anonymous mode and forces the sharing switch off.
        // The second click only shows the consent message; anonymous mode ends when "OK" is
        // pressed.
        click(a, ATTENDEE);
        assertTrue(ShareSettings.isAnonymous());
        assertEquals("[off]", state(a, SHARING));
        click(a, ATTENDEE);
        assertTrue(TestHost.texts(a).contains(a.getString(R.string.consent_message)));
        assertTrue(ShareSettings.isAnonymous());
        click(a, "OK");
        assertFalse(ShareSettings.isAnonymous());
        assertEquals("[on]", state(a, ATTENDEE));
        // Sharing was turned off on entering anonymous mode, so this click turns it back on and
        // records consent.
        click(a, SHARING);
        assertTrue(ShareService.hasDataSharingConsent());
    }

    @Test
    public void consentsAreSentAndRevertedWhenTheServerIsUnreachable() {
        DualPanelActivity a = open(true);
        click(a, SHARING);
        click(a, ANALYTICS);
        assertTrue(ShareService.hasDataSharingConsent() && ShareService.hasAnalyticsConsent(a));
        // Points the server at loopback port 1, where the test expects the request to fail. The
        // third click, which would turn sharing off, therefore shows the generic error, and both
        // the switch and the stored consent stay on.
        ShareSettings.edit().put("server_url", "http://127.0.0.1:1");
        click(a, SHARING);
        assertToast(R.string.generic_error_msg);
        assertEquals("[on]", state(a, SHARING));
        assertTrue(ShareService.hasDataSharingConsent());
    }

    @Test
    public void serverRefusalRevertsConsentAndLeavesAnonymousUnset() {
        // Without a login, the attendee click does not enter anonymous mode. The analytics consent
        // is refused, so the switch reverts to off and no consent is stored.
        DualPanelActivity a = open(false);
        click(a, ATTENDEE);
        assertFalse(ShareSettings.isAnonymous());
        assertEquals("[on]", state(a, ATTENDEE));
        click(a, ANALYTICS);
        assertToast(R.string.generic_error_msg);
        assertEquals("[off]", state(a, ANALYTICS));
        assertFalse(ShareService.hasAnalyticsConsent(a));
    }

    @Test
    public void messagingPreferenceFollowsTheSwitch() {
        DualPanelActivity a = open(true);
        // The preference starts enabled, so the first click turns it off and the second turns it
        // back on.
        click(a, "In-app messages");
        assertFalse(push().isInAppMessagingEnabled());
        click(a, "In-app messages");
        assertTrue(push().isInAppMessagingEnabled());
    }

    @Test
    public void locationAsksPermissionAndAppliesOnGrant() {
        DualPanelActivity a = open(true);
        // No location permission is held yet: the click asks for it, leaves the switch off, and
        // shows a toast.
        click(a, BEACONS);
        assertEquals("[off]", state(a, BEACONS));
        assertToast(R.string.error_message_location_required_bluetooth_all_the_time);
        grant(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        // Two grant codes, one for each requested permission, complete the pending change. The
        // switch turns on and the bluetooth setting is enabled.
        answer(a, 0, 0);
        assertEquals("[on]", state(a, BEACONS));
        LocationModule.BluetoothSettings bluetooth = ModuleRegistry.getInstance().get(LocationModule.class).getBluetoothSettings();
        assertTrue(bluetooth.isEnabled());
        click(a, BEACONS);
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void pushRefusalIsHandledAndPartialGrantWarnsThenApplies() {
        DualPanelActivity a = open(true);
        click(a, PUSH);
        // Both permissions denied: permission_denied toast, switch off, location push off.
        answer(a, -1, -1);
        assertToast(R.string.permission_denied);
        assertEquals("[off]", state(a, PUSH));
        assertFalse(push().isLocationPushEnabled());
        grant(ACCESS_FINE_LOCATION);
        // Only fine location is held, and no answer() follows. The test therefore expects this
        // click to warn about the foreground-only grant and still enable location push at once.
        click(a, PUSH);
        assertToast(R.string.error_message_location_required_push_app_in_use);
        assertTrue(push().isLocationPushEnabled());
    }

    @Test
    public void permissionStates() {
        PermissionRequester r = new PermissionRequester(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION);
        // Results follow the constructor's permission order. Fine location decides between partial
        // and denied: with fine denied the result is DENIED even though background is granted,
        // while with background denied it is PARTIAL_GRANTED.
        assertEquals(State.ALL_GRANTED, r.getResultState(new int[] {0, 0}, ACCESS_FINE_LOCATION));
        assertEquals(State.PARTIAL_GRANTED, r.getResultState(new int[] {0, -1}, ACCESS_FINE_LOCATION));
        assertEquals(State.DENIED, r.getResultState(new int[] {-1, 0}, ACCESS_FINE_LOCATION));
    }

    @Test
    public void trackingSwitchesGovernScreenTracking() {
        DualPanelActivity a = open(true);
        // Baseline count of tracked screens after opening settings with tracking active.
        int tracked = tracking().getTrackedScreens().size();
        assertTrue(tracked > 0);
        Recorder recorder = new Recorder();
        EventBus.register(recorder);
        click(a, "Networking suggestions");
        EventBus.unregister(recorder);
        TrackingChangedEvent event = (TrackingChangedEvent) recorder.events.get(0);
        // The event carries the before and after states (enabled to disabled), and the Recorder
        // saw the opt-out still unset when it arrived.
        assertTrue(event.wasEnabled && !event.isEnabled && !recorder.optedOutAtEvent);
        assertTrue(tracking().getTrackingSettings().isOptedOut() && tracking().getConfig().trackingOptedOut);
        a = TestHost.open("/settings");
        // Reopening the screen while opted out leaves the tracked-screen count unchanged.
        assertEquals(tracked, tracking().getTrackedScreens().size());
        click(a, "Networking suggestions");
        // After these two further switch changes, the test expects tracking to be disabled, and a
        // reopen again leaves the count unchanged.
        click(a, "Personalised notifications");
        assertFalse(tracking().getTrackingSettings().isEnabled());
        TestHost.open("/settings");
        assertEquals(tracked, tracking().getTrackedScreens().size());
    }

    @Test
    public void logoutAsksThenReturnsToTheStart() {
        DualPanelActivity a = open(true);
        click(a, "Log out");
        // "Cancel" dismisses the confirmation without ending the session.
        click(a, "Cancel");
        assertTrue(SessionManager.getInstance().isLoggedIn());
        click(a, "Log out");
        click(a, "OK");
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("DualPanelActivity") && next.getData() == null);
        // The full flag set is compared, so any extra flag on the restart intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void resumePostsRefreshEvent() {
        Recorder recorder = new Recorder();
        // Registered before opening, because the RefreshEvent is posted while the screen resumes.
        // The event names the route as its tag and refers back to the showing activity.
        EventBus.register(recorder);
        DualPanelActivity a = open(false);
        EventBus.unregister(recorder);
        RefreshEvent event = (RefreshEvent) recorder.events.get(0);
        assertEquals("/settings", event.tag);
        assertEquals(a, event.activity.get());
    }
}

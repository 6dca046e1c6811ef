/*
 * Robolectric tests for the web content screen at route "/web". The query string carries "target",
 * the URL-encoded page, plus flags such as html, html_id, title, login, external, alternate and
 * landscape. open() and use() keep the current activity and the WebViewFragment shown in
 * R.id.content in fields that the other helpers read. Results are observed through the shadow
 * WebView's last loaded URL and the shadow activity's queue of started intents. Link taps and
 * upload requests are simulated by calling the WebViewClient and WebChromeClient callbacks
 * directly. handler() adds fake activities to the shadow package manager so that implicit intents
 * can resolve.
 */
package com.selbero.azimov.fragments;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.TestHost;
import com.selbero.azimov.common.HtmlContent;
import com.selbero.azimov.fragments.tracking.WebPageEvent;
import com.selbero.azimov.model.Navigation;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.util.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    /**
     * A viewer URL is this prefix followed by the Uri-encoded document URL.
     */
    private static final String X = "http://example.com/", VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
    private DualPanelActivity activity;
    private WebViewFragment screen;
    /**
     * Starts non-null, so a later assertNull proves the chooser callback actually ran and
     * delivered null.
     */
    private Uri[] chosen = { Uri.EMPTY };
    /**
     * The last WebPageEvent received while this test instance is registered on EventBus.
     */
    private WebPageEvent tracked;

    @Subscribe
    public void on(WebPageEvent event) {
        tracked = event;
    }

    private void open(String url, String fields) {
        // Uri.encode escapes ':' and '/', so open(X + "a.pdf", "") gives
        // "/web?target=http%3A%2F%2Fexample.com%2Fa.pdf&". With a null url, only the fields follow
        // the "?".
        use(TestHost.open("/web?" + (url == null ? "" : "target=" + Uri.encode(url) + "&") + fields));
    }

    private void use(Activity shown) {
        activity = (DualPanelActivity) shown;
        // Must be called again after anything that replaces the activity, such as recreate().
        // Otherwise the fields still point at the old instances.
        screen = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private String loaded() {
        // Null when nothing has been passed to loadUrl, which locksContentUntilLogin relies on.
        return shadowOf(screen.webView).getLastLoadedUrl();
    }

    private Intent started() {
        // Robolectric removes the intent from the queue it returns, so each call consumes one
        // started activity, and null means none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent click(String url) {
        // The callback's boolean return is ignored. A tap counts as leaving the page only if an
        // intent was started; a null result means the page handled the link itself.
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, url);
        return started();
    }

    private void choose(int which) {
        // FileChooserParams are null here. The callback replaces chosen with whatever the page
        // receives, then item which of the dialog that follows is clicked.
        shadowOf(screen.webView).getWebChromeClient().onShowFileChooser(screen.webView, uris -> chosen = uris, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        TestHost.settle();
    }

    private static void handler(String name, IntentFilter filter) {
        ComponentName component = new ComponentName("com.example", name);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // An implicit intent only resolves to activities whose filter includes CATEGORY_DEFAULT,
        // so every fake handler gets it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void loadsTheItemsContent() throws Exception {
        TestHost.login("alice");
        // Syncing loads the user data that replaces the {:user.video_id:} placeholder with
        // "vid-alice".
        TestHost.sync();
        open(X + "v/{:user.video_id:}", "");
        assertEquals(X + "v/vid-alice", loaded());
        ShareSettings.putBoolean("pdf_viewer_enabled", true);
        open(X + "a.pdf", "");
        assertEquals(VIEWER + Uri.encode(X + "a.pdf"), loaded());
        open("https://twitter.com/#!/someone", "");
        // The hash-bang path of the twitter link becomes a plain path on the mobile host.
        assertEquals("http://mobile.twitter.com/someone", loaded());
        open(X + "clip.mp4", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoview).getVisibility());
        open(null, "html=" + Uri.encode("<p>Hi</p>"));
        assertEquals("<p>Hi</p>", shadowOf(screen.webView).getLastLoadDataWithBaseURL().data);
        open(null, "html_id=1");
        File file = new HtmlContent(1).getFile();
        TestHost.await(() -> file.toURI().toString().equals(loaded()));
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("href=\"azimov:///events\""));
        // commit() writes synchronously, so the next open already sees fallback_url. With no
        // target, the server URL plus this path is loaded, and the title field becomes the action
        // bar title.
        ShareSettings.prefs().edit().putString("fallback_url", "/help").commit();
        open(null, "title=Agenda");
        assertEquals(ShareSettings.getSetting("server_url") + "/help", loaded());
        assertEquals("Agenda", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void locksContentUntilLogin() {
        // Without a session, login=true loads nothing and shows a login dialog instead. The user
        // and password fields are the first two children of the dialog's custom form.
        open(X + "members", "login=true");
        assertNull(loaded());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("alice");
        ((EditText) form.getChildAt(1)).setText("alice-secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logging in finishes asynchronously, so the test waits for the deferred target to be
        // loaded.
        TestHost.await(() -> loaded() != null);
        assertEquals(X + "members", loaded());
    }

    @Test
    public void opensExternalLinksOutsideAndFinishes() throws Exception {
        TestHost.login("alice");
        File cached = new HtmlContent(1).getFile();
        // Fills the cached file for html_id 1 so the test can see it deleted by the next sync.
        Files.write(cached.toPath(), "old".getBytes());
        // The unhandled scheme with external=true starts the alternate URL instead and finishes
        // the screen.
        open("unhandled://item", "external=true&html_id=1&alternate=" + Uri.encode(X + "alt"));
        assertEquals(X + "alt", started().getDataString());
        assertTrue(activity.isFinishing());
        TestHost.sync();
        assertFalse(cached.exists());
        // Robolectric now throws ActivityNotFoundException for intents no activity resolves.
        // Without an alternate, the test still expects the screen to finish rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open("unhandled://item", "external=true");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void handlesLinksClickedInThePage() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addDataAuthority("claimed.example.com", null);
        // http links on claimed.example.com now resolve to the "Claimer" activity.
        handler("Claimer", filter);
        open(X, "");
        assertArrayEquals(new String[] { "a@b.c" }, click("mailto:a@b.c").getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("tel:123", click("tel:123").<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
        Intent app = click("azimov:///notes");
        assertEquals(new ComponentName(activity, DualPanelActivity.class), app.getComponent());
        assertEquals("azimov:///notes", app.getDataString());
        assertEquals("video/*", click(X + "clip.mp4").getType());
        String store = "https://play.google.com/store/apps/details?id=a.b";
        assertEquals(store, click(store).getDataString());
        assertEquals(X + "doc.pdf", click(X + "doc.pdf").getDataString());
        String claimed = "http://claimed.example.com/x";
        assertEquals(claimed, click(claimed).getDataString());
        // An unclaimed http link starts nothing and loads in the page instead.
        assertNull(click(X + "other"));
        assertEquals(X + "other", loaded());
        ShareSettings.putBoolean("pdf_viewer_enabled", true);
        // With the viewer enabled, a PDF link stays in the page and loads through the viewer.
        assertNull(click(X + "doc.pdf"));
        assertEquals(VIEWER + Uri.encode(X + "doc.pdf"), loaded());
    }

    @Test
    public void uploadsAPickedOrCapturedFile() {
        open(X, "");
        // The third list item ends the chooser with null.
        choose(2);
        assertNull(chosen);
        // The second item first asks for WRITE_EXTERNAL_STORAGE. Once granted, the picker starts,
        // and its result URI is handed to the page.
        choose(1);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        // started() takes the picker intent, so receiveResult reaches onActivityResult with that
        // intent's request code.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals(Uri.parse("content://media/7"), chosen[0]);
        // A capture handler is registered before the first item is chosen so the capture intent
        // can resolve.
        handler("Camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        choose(0);
        Intent capture = started();
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().startsWith("content://"));
        // A RESULT_OK capture with no data still gives the page a file URI in a webview folder
        // ending in .jpg. The capture itself was written to the content URI passed as
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(chosen[0].toString().matches("file:.*webview/.*\\.jpg"));
    }

    @Test
    public void keepsStateTracksAndOpensInBrowser() {
        EventBus.register(this);
        open(X + "page", "landscape=true");
        // Opening the page posts a WebPageEvent carrying its URL.
        assertEquals(X + "page", tracked.item.getUrl());
        TestHost.menu(activity, "View in Browser");
        assertEquals(X + "page", started().getDataString());
        ProgressBar bar = activity.findViewById(R.id.webview_progress);
        WebChromeClient chrome = shadowOf(screen.webView).getWebChromeClient();
        // Progress below 100 shows the bar with that value, and 100 hides it with GONE.
        chrome.onProgressChanged(screen.webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(screen.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        screen.webView.scrollTo(0, 250);
        EventBus.post(new Navigation("/settings"));
        TestHost.settle();
        // The landscape lock is lifted to SCREEN_ORIENTATION_SENSOR while another screen is shown.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        activity.getSupportFragmentManager().popBackStack();
        TestHost.settle();
        // Only the first onPageFinished after returning restores the saved offset of 250. The
        // second, after a manual scroll to 0, leaves 0.
        for (int y : new int[] { 250, 0 }) {
            shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, loaded());
            assertEquals(y, screen.webView.getScrollY());
            screen.webView.scrollTo(0, 0);
        }
        shadowOf(screen.webView).pushEntryToHistory(X + "page");
        activity.recreate();
        TestHost.settle();
        // recreate() builds a new activity and fragment, so the fields are reloaded from the
        // resumed activity. The URL from the WebView's history survives the restart.
        use(Controller.getInstance().getResumedActivity());
        assertEquals(X + "page", screen.currentUrl);
        activity.recreate();
        TestHost.settle();
        // After a second restart, the test expects the orientation to no longer be
        // SCREEN_ORIENTATION_SENSOR.
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }
}

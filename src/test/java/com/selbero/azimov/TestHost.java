/*
 * Drives the app for Robolectric tests as a user and host would. It starts a local ApiServer once
 * and stores its url as the server setting, launches DualPanelActivity on a navigation uri, logs
 * in and syncs through callbacks, reads visible text from the view tree, and taps views and menu
 * items. All waiting idles the main looper with 20 ms sleeps, either for a fixed number of rounds
 * (settle) or until a condition holds (await). The server is a static field, so one instance
 * serves every test in the process.
 */
package com.selbero.azimov;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.services.ShareSettings;
import com.selbero.azimov.services.SyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Runs the app as its host would: the stand-in server, the activity on a navigation, a user's taps. */
public final class TestHost {

    /**
     * Started lazily by useServer and never stopped here, so later tests reuse it.
     */
    private static ApiServer server;

    private TestHost() {
    }

    /** Points the server setting at the stand-in server (started once). */
    public static void useServer() {
        try {
            if (server == null) {
                server = ApiServer.start();
            }
        } catch (Exception e) {
            // Startup failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // The url is written with commit on every call, so it is stored before the app next reads
        // it, even if a test changed the setting.
        ShareSettings.prefs().edit().putString("server_url", server.url()).commit();
    }

    public static DualPanelActivity open(String navigation) {
        useServer();
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_url_scheme);
        // A navigation starting with / gets the app's url scheme prepended: "/notes" becomes the
        // scheme followed by ":///notes". Anything else is parsed as a full uri.
        Uri uri = Uri.parse(navigation.startsWith("/") ? scheme + "://" + navigation : navigation);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DualPanelActivity.class).setData(uri);
        // setup takes the activity through create, start and resume before settle lets posted work
        // run.
        DualPanelActivity activity = Robolectric.buildActivity(DualPanelActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Idles the main looper until the condition holds (background work included), failing after 5 s. */
    public static void await(BooleanSupplier condition) {
        // The condition is checked after each idle, so it sees queued main-thread work. Results
        // from background threads show up in later rounds, thanks to the sleep between them.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            sleep();
        }
    }

    /** Lets the app run until nothing more happens for a moment. */
    public static void settle() {
        // Fifteen rounds of idle plus a 20 ms sleep give background work roughly 300 ms to post
        // back to the main thread.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs an action that reports through a callback, and waits for what it reports. */
    private static Boolean result(Consumer<PushSettings> action) {
        // Arrays let the callback lambda write values. done is kept apart from result because a
        // callback may report null, which result alone could not tell apart from not yet called.
        Boolean[] result = new Boolean[1];
        boolean[] done = new boolean[1];
        action.accept(success -> {
            result[0] = success;
            done[0] = true;
        });
        await(() -> done[0]);
        return result[0];
    }

    public static Boolean login(String user) {
        useServer();
        // The password is always the user name plus "-secret".
        return result(callback -> SessionManager.getInstance().login(RuntimeEnvironment.getApplication(), user, user + "-secret", callback));
    }

    public static Boolean sync() {
        useServer();
        // Uses whatever sync service the product currently holds.
        return sync(Controller.getInstance().getProduct().syncService());
    }

    public static Boolean sync(SyncService service) {
        return result(service::sync);
    }

    private static View root(DualPanelActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes precedence over the activity window, so texts and clicks act on
        // the dialog.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** What the screen (or the dialog on it) shows: texts, switch states and list rows. */
    public static List<String> texts(DualPanelActivity activity) {
        List<String> out = new ArrayList<>();
        collect(root(activity), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Checkable with no text, such as a bare switch, is reported as [on] or [off]. A
        // Checkable with text gets its state appended, e.g. "Sound [on]".
        if (view instanceof Checkable && !(view instanceof TextView && ((TextView) view).length() > 0)) {
            out.add(((Checkable) view).isChecked() ? "[on]" : "[off]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString() + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " [on]" : " [off]") : ""));
        } else if (view instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) view);
            out.add("web: " + (web.getLastLoadedUrl() == null && web.getLastLoadDataWithBaseURL() != null
                    ? web.getLastLoadDataWithBaseURL().data : web.getLastLoadedUrl()));
        }
        // ListView rows are built from the adapter for every position, not only those laid out,
        // and the list's own children are not walked again.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the clickable view that shows the text, as a user would. */
    public static void click(DualPanelActivity activity, String text) {
        View view = find(root(activity), text);
        // Climbs from the matching text to the nearest clickable ancestor, since a row or button
        // often takes the click rather than its label.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("nothing to tap shows " + text);
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, the first visible TextView whose text matches exactly wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the options menu item with the title. */
    public static void menu(DualPanelActivity activity, String title) {
        // A fresh menu is filled by the activity on every call, so it reflects the current screen.
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        RoboMenuItem item = ((RoboMenu) menu).findMenuItem(title);
        if (item == null) {
            fail("no menu item " + title);
        }
        // Both paths are taken: click runs the item's own handling, and onMenuItemSelected passes
        // the selection to the activity.
        item.click();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }
}

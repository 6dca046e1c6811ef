/*
 * Static helpers shared by screens: opening URLs and dialers, and running code on the main thread,
 * optionally only while a fragment is attached. Also saves and restores the requested orientation,
 * converts dp to pixels and builds file Uris for camera capture. MAIN posts to the main looper.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Helpers for screens: opening links, threads, orientation and files. */
public final class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Null means nothing is saved. There is one static slot, so a second save overwrites the
     * first.
     */
    private static Integer savedOrientation;

    private ViewUtils() {
    }

    /** Opens a URL: the app scheme in the app, anything else (or when not in app) in an outside activity. */
    public static class UrlOpener {
        private final Activity activity;
        private final Uri uri;
        private boolean media;
        /**
         * In-app handling is on by default; setExternal(true) and setInApp(false) both turn it
         * off.
         */
        private boolean inApp = true;

        private UrlOpener(Activity activity, String url) {
            this.activity = activity;
            this.uri = Uri.parse(normalizeUrl(url));
        }

        public static UrlOpener create(Activity activity, String url) {
            return new UrlOpener(activity, url);
        }

        public void asMedia() {
            media = true;
        }

        public void setExternal(boolean external) {
            inApp = !external;
        }

        public void setInApp(boolean inApp) {
            this.inApp = inApp;
        }

        public void open() {
            Intent intent;
            if (inApp && activity.getString(R.string.app_url_scheme).equalsIgnoreCase(uri.getScheme())) {
                intent = new Intent(activity, DualPanelActivity.class).setData(uri);
            } else if (media) {
                intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*");
            } else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            activity.startActivity(intent);
        }
    }

    public static void dial(Activity activity, String title, Uri uri) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_DIAL, uri), title));
    }

    /** Adds http:// to a URL without a scheme. */
    public static String normalizeUrl(String url) {
        url = url.trim();
        return Uri.parse(url).getScheme() == null ? "http://" + url : url;
    }

    public static void openExternally(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(normalizeUrl(url))));
    }

    /** Posts to the main thread. */
    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message
        // finishes.
        MAIN.post(runnable);
    }

    /** Runs on the main thread: at once when already on it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static Runnable whileAttached(Fragment fragment, Runnable runnable) {
        return () -> {
            if (fragment.isAdded()) {
                runnable.run();
            }
        };
    }

    /** Posts to the main thread, to run if the fragment is still attached then. */
    public static void postToFragment(Fragment fragment, Runnable runnable) {
        runOnMainThread(whileAttached(fragment, runnable));
    }

    /** Runs on the main thread if the fragment is attached. */
    public static void runIfAttached(Fragment fragment, Runnable runnable) {
        // Unlike postToFragment, this runs at once when already on the main thread, so attachment
        // is checked immediately.
        runOnUiThread(whileAttached(fragment, runnable));
    }

    public static void saveOrientation(Activity activity) {
        savedOrientation = activity.getRequestedOrientation();
    }

    /** Puts back the orientation last saved, once. */
    public static void restoreOrientation(Activity activity) {
        // Restoring clears the slot, so a second call does nothing until saveOrientation runs
        // again. A null activity keeps the saved value.
        if (savedOrientation != null && activity != null) {
            activity.setRequestedOrientation(savedOrientation);
            savedOrientation = null;
        }
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 16 dp is 32 px at density 2.0 and 24 px at density 1.5.
        return Math.round(dp * Controller.getAppContext().getResources().getDisplayMetrics().density);
    }

    /** A content Uri another app can write, from the app's file provider. */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus .fileprovider, which must match a FileProvider
        // declared for the app.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Writes the thumbnail a camera returned in place of a full photo to the photo's Uri. */
    public static void handleCaptureResult(Intent data, Uri photoUri) {
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (photoUri == null || !(thumbnail instanceof Bitmap)) {
            return;
        }
        // The bitmap is stored as JPEG at quality 90. Try-with-resources closes the stream, and a
        // write failure is only logged.
        try (OutputStream out = Controller.getAppContext().getContentResolver().openOutputStream(photoUri)) {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.log("ViewUtils", e.getMessage());
        }
    }
}

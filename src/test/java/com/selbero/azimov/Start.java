/*
 * Runs the app under Robolectric as a command-line driver rather than as a check. It applies
 * settings and an optional login from system properties, opens a navigation, performs the listed
 * steps, and prints what the screen shows after the start and after each step.
 */
package com.selbero.azimov;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbero.azimov.services.ShareSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (its host here): -Dnav=<navigation>, -Dset="key=value;..." (settings, before
 * launch), -Dlogin=<user> (before launch),
 * -Dsteps="click:<text>;menu:<title>;open:<navigation>;..."; prints what the screen shows after the start and each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        TestHost.useServer();
        // Each entry is split at its first =, so values may contain =. Entries without one,
        // including the empty string from an unset property, are skipped. A literal true or false
        // is stored as a boolean, anything else as a string.
        for (String setting : System.getProperty("set", "").split(";")) {
            String[] pair = setting.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].equals("true") || pair[1].equals("false")) {
                ShareSettings.putBoolean(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                ShareSettings.edit().put(pair[0], pair[1]);
            }
        }
        if (System.getProperty("login") != null) {
            // The login runs before the activity opens, and its Boolean result is printed, so a
            // failed login shows as false or null.
            System.out.println("login " + System.getProperty("login") + ": " + TestHost.login(System.getProperty("login")));
        }
        String navigation = System.getProperty("nav", "/events");
        DualPanelActivity activity = TestHost.open(navigation);
        print("open " + navigation, activity);
        // Unknown or empty steps are skipped without printing. An open step replaces the activity
        // that later steps and prints act on.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.startsWith("click:")) {
                TestHost.click(activity, step.substring(6));
            } else if (step.startsWith("menu:")) {
                TestHost.menu(activity, step.substring(5));
            } else if (step.startsWith("open:")) {
                activity = TestHost.open(step.substring(5));
            } else {
                continue;
            }
            print(step, activity);
        }
    }

    private static void print(String step, DualPanelActivity activity) {
        System.out.println("== " + step);
        for (String text : TestHost.texts(activity)) {
            System.out.println("  " + text);
        }
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // printed once. The latest toast is printed whenever one exists, so the same toast can
        // repeat across steps.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("  opens: " + next.toUri(0));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

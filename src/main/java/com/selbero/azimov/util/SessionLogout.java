/*
 * Reopens DualPanelActivity with CLEAR_TOP and NEW_TASK, so activities above an existing instance
 * are cleared, then finishes the calling activity.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Intent;

import com.selbero.azimov.DualPanelActivity;

/** Ends a logout by returning to the start screen. */
public final class SessionLogout {

    private SessionLogout() {
    }

    public static void complete(Activity activity) {
        activity.startActivity(new Intent(activity, DualPanelActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}

/*
 * Runs the action directly when isConfirmed is false. Otherwise it shows a dialog on the activity
 * Controller last saw resumed, and runs the action only from the dialog's OK button.
 */
package com.selbero.azimov.consent;

import android.app.AlertDialog;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;

/** Asks the user before an action that leaves anonymous mode; other actions run at once. */
public class ConsentGate {

    public void request(boolean isConfirmed, Runnable action) {
        // On this path the action runs synchronously on the caller's thread.
        if (!isConfirmed) {
            action.run();
            return;
        }
        // Not cancelable: the caller's progress dialog stays until the action completes.
        new AlertDialog.Builder(Controller.getInstance().getResumedActivity())
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> action.run())
                .show();
    }
}

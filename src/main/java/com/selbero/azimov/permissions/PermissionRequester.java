/*
 * Holds a fixed list of runtime permissions and reports on them as a group. hasPermission and
 * getState check the live grants through the app context; once the fragment's request finishes,
 * getResultState and isGranted judge the grantResults array instead, and handleDenied shows a
 * toast. request shows an explanatory message before asking the fragment.
 */
package com.selbero.azimov.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.util.messages.Message;
import com.selbero.azimov.util.messages.MessageBuilder;

import java.util.Arrays;

/** Checks and requests a set of runtime permissions. */
public class PermissionRequester {

    public enum State { ALL_GRANTED, PARTIAL_GRANTED, DENIED }

    private final String[] permissions;

    public PermissionRequester(String... permissions) {
        this.permissions = permissions;
    }

    private static boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(Controller.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission() {
        for (String permission : permissions) {
            if (!granted(permission)) {
                return false;
            }
        }
        return true;
    }

    public State getState(String asked) {
        // ALL_GRANTED when every permission is held; otherwise PARTIAL_GRANTED if the asked one
        // alone is held, e.g. camera granted but microphone not, else DENIED.
        return hasPermission() ? State.ALL_GRANTED : granted(asked) ? State.PARTIAL_GRANTED : State.DENIED;
    }

    /** The state after a request; grantResults are in the order of this requester's permissions. */
    public State getResultState(int[] grantResults, String asked) {
        if (isGranted(grantResults)) {
            return State.ALL_GRANTED;
        }
        final int i = Arrays.asList(permissions).indexOf(asked);
        // The asked permission's result is found by its index in the permissions array; a
        // permission not in the list, or an array too short to reach that index, gives DENIED.
        return i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? State.PARTIAL_GRANTED : State.DENIED;
    }

    public boolean isGranted(int[] grantResults) {
        // A shorter array, e.g. an empty one from an interrupted request, never counts as all
        // granted.
        if (grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(int messageRes, Fragment fragment, int requestCode) {
        MessageBuilder.create().setText(messageRes).setDuration(Message.Duration.LONG).show();
        fragment.requestPermissions(permissions, requestCode);
    }

    /** Tells the user that the permission was refused (nothing when the request was interrupted). */
    public void handleDenied(int[] grantResults, Activity activity) {
        if (grantResults.length > 0 && activity != null) {
            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_LONG).show();
        }
    }
}

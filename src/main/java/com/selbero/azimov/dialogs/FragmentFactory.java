/*
 * Creates a ProgressDialogFragment whose message travels in its arguments, so a recreated fragment
 * rebuilds the same dialog. The fragment is shown at once on the activity Controller last saw
 * resumed.
 */
package com.selbero.azimov.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.Controller;

/** Builds the app's dialog fragments. */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    /** A progress dialog already shown on the resumed activity; style is a DialogFragment style. */
    public static DialogFragment newProgressDialog(String message, int style) {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.setStyle(style, 0);
        // The resumed activity must be a FragmentActivity, and with no activity resumed the next
        // line throws.
        final FragmentActivity activity = (FragmentActivity) Controller.getInstance().getResumedActivity();
        // showNow adds the fragment under the tag progress before returning.
        dialog.showNow(activity.getSupportFragmentManager(), "progress");
        return dialog;
    }

    /** An indeterminate progress dialog showing the "message" argument. */
    public static class ProgressDialogFragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // getTheme returns the style set through setStyle in newProgressDialog.
            final ProgressDialog dialog = new ProgressDialog(requireContext(), getTheme());
            dialog.setIndeterminate(true);
            dialog.setMessage(requireArguments().getString("message"));
            return dialog;
        }
    }
}

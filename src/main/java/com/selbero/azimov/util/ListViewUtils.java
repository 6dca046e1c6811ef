/*
 * Sets up list views, and switches the empty/progress area of list layouts between the loading and
 * empty states.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbero.azimov.R;

/** Helpers of the list layouts (dialog_listview_checkable). */
public final class ListViewUtils {

    private ListViewUtils() {
    }

    /** Single choice when checkable, and a one-pixel divider. */
    public static void setup(Activity activity, ListView list, boolean checkable) {
        list.setChoiceMode(checkable ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        // The divider is the screen density rounded, with a floor of one pixel. Density 2.625
        // gives 3; density 0.4 rounds to 0 and is raised to 1.
        list.setDividerHeight(Math.max(1, Math.round(activity.getResources().getDisplayMetrics().density)));
    }

    /** In the empty_progress area, shows the title, subtitle and icon when empty, else the progress bar. */
    public static void showEmpty(View root, boolean empty, CharSequence title, CharSequence subtitle, Drawable icon) {
        // Texts and icon are set in both states, so they are ready when visibility flips. The icon
        // sits above the title.
        root.findViewById(R.id.empty_progress_bar).setVisibility(empty ? View.GONE : View.VISIBLE);
        TextView titleView = root.findViewById(R.id.empty_title);
        TextView subtitleView = root.findViewById(R.id.empty_subtitle);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        subtitleView.setText(subtitle);
        titleView.setVisibility(empty ? View.VISIBLE : View.GONE);
        subtitleView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}

/*
 * A vertical two-line header built in code. Padding is 16 dp on the sides and top and a quarter of
 * that below: 32 px and 8 px at density 2. The subtitle stays hidden until setSubtitle shows it,
 * even for empty text, and it is never hidden again.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.util.ViewUtils;

/** A section header: a bold title over a subtitle. */
public class HeaderRow extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;

    public HeaderRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        final int p = ViewUtils.dpToPx(16);
        setPadding(p, p, p, p / 4);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        subtitle = new TextView(context);
        subtitle.setVisibility(GONE);
        addView(title);
        addView(subtitle);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
        subtitle.setVisibility(VISIBLE);
    }
}

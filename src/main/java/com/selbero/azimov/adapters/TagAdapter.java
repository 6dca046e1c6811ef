/*
 * A HeaderAdapter whose second line is assembled from flags: the subtitle when details are on and
 * a degree label when degree is on, joined by a middle dot. The listener constructor sets no
 * title, so that section has no header until setTitle is called. The other constructor fixes the
 * note-types title and leaves taps unhandled.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.R;

/** Section of tagged rows: the title, with details (subtitle), degree and icon when shown. */
public class TagAdapter extends HeaderAdapter {

    private boolean showDetails;
    private boolean showDegree;
    private boolean showIcons;

    public TagAdapter(Context context, View.OnClickListener listener, Cursor cursor) {
        super(context, R.layout.row_2lines, cursor, listener);
    }

    public TagAdapter(Context context, boolean showDetails, Cursor cursor) {
        this(context, (View.OnClickListener) null, cursor);
        this.showDetails = showDetails;
        setTitle(context.getString(R.string.list_note_types_title));
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setShowDegree(boolean showDegree) {
        this.showDegree = showDegree;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ((TextView) view.findViewById(android.R.id.text1))
                .setCompoundDrawablesWithIntrinsicBounds(showIcons ? R.drawable.ic_list_item : 0, 0, 0, 0);
    }

    @Override
    protected CharSequence getDetail(Cursor cursor) {
        CharSequence details = showDetails ? super.getDetail(cursor) : null;
        if (!showDegree) {
            return details;
        }
        String degree = mContext.getString(R.string.list_degree, column(cursor, "degree"));
        // With both flags on, subtitle x gives the degree text, a middle dot, then x, while an
        // empty subtitle leaves the degree text alone.
        return TextUtils.isEmpty(details) ? degree : degree + " · " + details;
    }
}

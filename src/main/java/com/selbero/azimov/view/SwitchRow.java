/*
 * A horizontal row with a text column that takes the spare width and a switch at the end. The
 * switch ignores touches, so every tap goes to the row. The row's own handler flips the switch,
 * then calls the listener given through setOnClickListener.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selbero.azimov.util.ViewUtils;

/** A settings row: title, subtitle and a switch; a tap on the row toggles the switch, then calls the click listener. */
public class SwitchRow extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;
    private final CompoundButton toggle;
    private OnClickListener clickListener;

    public SwitchRow(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        final int p = ViewUtils.dpToPx(16);
        // Padding is 16 dp on the sides and half that above and below: 32 px and 16 px at density
        // 2.
        setPadding(p, p / 2, p, p / 2);
        final LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextSize(16);
        subtitle = new TextView(context);
        texts.addView(title);
        texts.addView(subtitle);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggle = new Switch(context);
        // Neither clickable nor focusable, so taps on the switch fall through to the row's
        // handler.
        toggle.setClickable(false);
        toggle.setFocusable(false);
        addView(toggle);
        super.setOnClickListener(v -> {
            // toggle goes through setChecked, so a checked-change listener fires before the click
            // listener runs.
            toggle.toggle();
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
        // An empty or null subtitle hides its line, leaving only the title.
        subtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        title.setEnabled(enabled);
        subtitle.setEnabled(enabled);
        toggle.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return toggle.isChecked();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stores the listener instead of calling super. Calling super would replace the row's own
        // handler and stop taps from toggling.
        clickListener = listener;
    }
}

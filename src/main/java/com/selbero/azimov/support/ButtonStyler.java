/*
 * Static helper that sets a view's background drawable; a null drawable removes the background.
 */
package com.selbero.azimov.support;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Styles buttons. */
public final class ButtonStyler {

    private ButtonStyler() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}

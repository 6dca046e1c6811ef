/*
 * A Button subclass with only the Context constructor, so it is made in code.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.widget.Button;

/** The app's button, built in code. */
public class AzimovButton extends Button {

    public AzimovButton(Context context) {
        super(context);
    }
}

/*
 * Exposes the R id of the title view as a constant.
 */
package com.selbero.azimov;

/** View ids. */
public final class ViewIds {
    public static final int tv_title = R.id.tv_title;
}

/*
 * A WebView with a public webOptions string that callers set and read. Its restoreState returns
 * null for a null bundle instead of passing the bundle on. The AttributeSet constructor lets
 * layouts inflate it.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

/** The web screen's WebView, holding the shown item's web options. */
public class AzimovWebView extends WebView {
    public String webOptions;

    public AzimovWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A fresh start has no state: null then, as the platform's WebView answers (the test host's one would throw). */
    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}

/*
 * Holds a screen's Uri; the title is read from its query, and setTarget swaps in a rebuilt copy.
 */
package com.selbero.azimov.model;

import android.net.Uri;

/**
 * A navigation to a screen: its path, and its options in the query.
 */
public class Navigation {

    private Uri uri;

    public Navigation(Uri uri) {
        this.uri = uri;
    }

    public Navigation(String path) {
        this(Uri.parse(path));
    }

    public Uri getUri() {
        return uri;
    }

    public String getTitle() {
        return uri.getQueryParameter("title");
    }

    public void setTarget(String url) {
        // Appends rather than replaces: a second call leaves two target values, and
        // getQueryParameter reads the first.
        uri = uri.buildUpon().appendQueryParameter("target", url).build();
    }
}

/*
 * Maps an app link to the URL that gets loaded.
 */
package com.selbero.azimov.util;

import android.content.Context;

/** Turns a link of the app's content into the URL to load. */
public interface LinkResolver {
    String resolve(Context context, String url);
}

/*
 * Immutable event carrying the shown web page ContentItem; the activity is a weak reference, so
 * receivers must null-check get() before use.
 */
package com.selbero.azimov.fragments.tracking;

import android.app.Activity;

import com.selbero.azimov.model.ContentItem;

import java.lang.ref.WeakReference;

/** Tracking event: a web page item was shown. */
public class WebPageEvent {
    public final ContentItem item;
    public final WeakReference<Activity> activity;

    public WebPageEvent(ContentItem item, WeakReference<Activity> activity) {
        this.item = item;
        this.activity = activity;
    }
}

/*
 * Immutable event carrying the opened ContentItem; the activity is held by weak reference, so a
 * receiver must handle it having been collected.
 */
package com.selbero.azimov.fragments.tracking;

import android.app.Activity;

import com.selbero.azimov.model.ContentItem;

import java.lang.ref.WeakReference;

/** Tracking event: an external link item was opened. */
public class ExternalLinkEvent {
    public final ContentItem item;
    public final WeakReference<Activity> activity;

    public ExternalLinkEvent(ContentItem item, WeakReference<Activity> activity) {
        this.item = item;
        this.activity = activity;
    }
}

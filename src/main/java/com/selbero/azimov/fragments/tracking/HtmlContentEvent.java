/*
 * Immutable event pairing the shown ContentItem with its HtmlContent; like the other tracking
 * events it holds the activity weakly, so get() may return null.
 */
package com.selbero.azimov.fragments.tracking;

import android.app.Activity;

import com.selbero.azimov.common.HtmlContent;
import com.selbero.azimov.model.ContentItem;

import java.lang.ref.WeakReference;

/** Tracking event: an item's html content was shown. */
public class HtmlContentEvent {
    public final ContentItem item;
    public final HtmlContent content;
    public final WeakReference<Activity> activity;

    public HtmlContentEvent(ContentItem item, HtmlContent content, WeakReference<Activity> activity) {
        this.item = item;
        this.content = content;
        this.activity = activity;
    }
}

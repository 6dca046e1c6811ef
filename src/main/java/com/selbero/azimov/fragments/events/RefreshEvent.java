/*
 * Immutable event naming a screen by its fragment tag; the activity is held weakly, so receivers
 * must check get() for null.
 */
package com.selbero.azimov.fragments.events;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** A screen (by fragment tag) asks its activity to refresh. */
public class RefreshEvent {

    public final String tag;
    public final WeakReference<Activity> activity;

    public RefreshEvent(String tag, WeakReference<Activity> activity) {
        this.tag = tag;
        this.activity = activity;
    }
}

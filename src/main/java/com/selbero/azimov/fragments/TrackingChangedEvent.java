/*
 * Immutable event carrying the tracking flag's value before a change and the value requested.
 */
package com.selbero.azimov.fragments;

/** Tracking is about to change: whether it was enabled, and the requested value. */
public class TrackingChangedEvent {

    public final boolean wasEnabled;
    public final boolean isEnabled;

    public TrackingChangedEvent(boolean wasEnabled, boolean isEnabled) {
        this.wasEnabled = wasEnabled;
        this.isEnabled = isEnabled;
    }
}

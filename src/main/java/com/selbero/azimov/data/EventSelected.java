/*
 * An immutable message carrying the picked event's row id.
 */
package com.selbero.azimov.data;

/** Posted when the user picks an event. */
public class EventSelected {

    public final long id;

    public EventSelected(long id) {
        this.id = id;
    }
}

/*
 * Immutable event carrying only the picked note's id.
 */
package com.selbero.azimov.support;

/** Posted when the user picks a note. */
public class NoteSelectedEvent {

    public final long id;

    public NoteSelectedEvent(long id) {
        this.id = id;
    }
}

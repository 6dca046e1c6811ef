/*
 * Marker type for user messages; its Duration picks a short or long display.
 */
package com.selbero.azimov.util.messages;

/** A short message shown to the user. */
public interface Message {

    enum Duration { SHORT, LONG }
}

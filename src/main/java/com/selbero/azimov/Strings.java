/*
 * Exposes the string ids of the event picker's upcoming and previous headings from R as plain
 * constants.
 */
package com.selbero.azimov;

/** String ids. */
public final class Strings {
    public static final int multievent_picker_upcoming_events = R.string.multievent_picker_upcoming_events;
    public static final int multievent_picker_previous_events = R.string.multievent_picker_previous_events;
}

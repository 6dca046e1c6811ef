/*
 * A non-instantiable holder for the Kind enum of detail parts.
 */
package com.selbero.azimov.data;

/** The parts a detail screen is made of. */
public final class DetailType {

    private DetailType() {
    }

    public enum Kind { HEADER, DESCRIPTION_SHOW_MORE, SCHEDULE }
}

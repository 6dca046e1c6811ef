/*
 * An enum of the publisher's channels, of which DEFAULT is the only one.
 */
package com.selbero.azimov.fragments;

/** Channels of the tracking module's event publisher. */
public enum EventChannel {
    DEFAULT
}

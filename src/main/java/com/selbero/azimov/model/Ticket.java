/*
 * Mutable data holder with public fields and no validation.
 */
package com.selbero.azimov.model;

/** A ticket: title, colour and the URL it opens. */
public class Ticket {

    public int color;
    public String title;
    public String url;
}

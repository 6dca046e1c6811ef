/*
 * Exposes the R layout ids as constants of this package's own class.
 */
package com.selbero.azimov;

/** Layout ids. */
public final class Layouts {
    public static final int schedule_ticket_view = R.layout.schedule_ticket_view;
    public static final int row_2lines = R.layout.row_2lines;
}

/*
 * createView makes a ticket's view inside a parent, and bindView fills an existing view.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.model.Ticket;

/** Creates and binds the view of a ticket. */
public interface ViewBinder {

    View createView(Ticket ticket, ViewGroup parent);

    void bindView(Ticket ticket, View view);
}

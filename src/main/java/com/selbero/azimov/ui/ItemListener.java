package com.selbero.azimov.ui;

/** Listens to the rows of a detail. */
public interface ItemListener {
}

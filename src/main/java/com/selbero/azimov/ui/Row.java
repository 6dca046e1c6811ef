/*
 * Common view of a list row: a detail kind and its display text.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.data.DetailType;

/** A row of a list: its kind and its text. */
public interface Row {

    DetailType.Kind getKind();

    String getText();
}

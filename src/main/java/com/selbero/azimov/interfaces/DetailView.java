package com.selbero.azimov.interfaces;

import com.selbero.azimov.ui.ItemListener;

/** A screen showing a detail. */
public interface DetailView extends ItemListener {
}

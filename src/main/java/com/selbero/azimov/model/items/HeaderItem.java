/*
 * A ListItem preset to the HEADER kind, under which DataObject returns its title; the other
 * arguments pass to ListItem unchanged.
 */
package com.selbero.azimov.model.items;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;
import com.selbero.azimov.ui.ItemListener;
import com.selbero.azimov.ui.ListItem;

import lib.core.config.Config;

/** The HEADER row of a detail. */
public class HeaderItem extends ListItem {

    public HeaderItem(DetailData data, ItemListener listener, Config config) {
        super(data, listener, config, DetailType.Kind.HEADER);
    }
}

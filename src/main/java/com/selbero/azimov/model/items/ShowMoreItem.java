/*
 * A ListItem fixed to the DESCRIPTION_SHOW_MORE kind, under which DetailedDataObject returns its
 * description; the other arguments pass to ListItem unchanged.
 */
package com.selbero.azimov.model.items;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;
import com.selbero.azimov.ui.ItemListener;
import com.selbero.azimov.ui.ListItem;

import lib.core.config.Config;

/** The DESCRIPTION_SHOW_MORE row of a detail. */
public class ShowMoreItem extends ListItem {

    public ShowMoreItem(DetailData data, ItemListener listener, Config config) {
        super(data, listener, config, DetailType.Kind.DESCRIPTION_SHOW_MORE);
    }
}

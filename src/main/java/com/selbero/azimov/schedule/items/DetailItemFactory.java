/*
 * Turns detail kinds into list items. Header, description show-more and schedule kinds are built
 * here, and every other kind goes to the base factory.
 */
package com.selbero.azimov.schedule.items;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;
import com.selbero.azimov.model.items.HeaderItem;
import com.selbero.azimov.model.items.ScheduleItem;
import com.selbero.azimov.model.items.ShowMoreItem;
import com.selbero.azimov.ui.ItemListener;
import com.selbero.azimov.ui.ListItem;

import lib.core.config.Config;

/**
 * Detail view factory
 */
public class DetailItemFactory extends BaseItemFactory {

    public DetailItemFactory(DetailData data, ItemListener listener, Config config) {
        super(data, listener, config);
    }

    @Override
    protected ListItem createItem(DetailType.Kind type) {
        switch (type) {
            case HEADER:
                // Each call builds a new item that shares the factory's data, listener and config.
                return new HeaderItem(data, listener, config);
            case DESCRIPTION_SHOW_MORE:
                return new ShowMoreItem(data, listener, config);
            case SCHEDULE:
                return new ScheduleItem(data, listener, config);
        }
        // Kinds not handled above fall through to the superclass.
        return super.createItem(type);
    }
    
}

/*
 * Turns DetailData into rows: getItems asks the data for its kinds and calls createItem for each
 * in turn, so rows follow the order of getDetailKinds; subclasses override createItem to return a
 * specific ListItem per kind.
 */
package com.selbero.azimov.schedule.items;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;
import com.selbero.azimov.ui.ItemListener;
import com.selbero.azimov.ui.ListItem;
import com.selbero.azimov.ui.Row;

import lib.core.config.Config;

import java.util.ArrayList;
import java.util.List;

/** Builds one row per detail kind of its data. */
public class BaseItemFactory implements DetailItemProvider {

    protected final DetailData data;
    protected final ItemListener listener;
    protected final Config config;

    public BaseItemFactory(DetailData data, ItemListener listener, Config config) {
        this.data = data;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public List<Row> getItems() {
        // A new list on each call; data with no kinds gives an empty list, and duplicate kinds
        // give duplicate rows.
        List<Row> items = new ArrayList<>();
        for (DetailType.Kind kind : data.getDetailKinds()) {
            items.add(createItem(kind));
        }
        return items;
    }

    protected ListItem createItem(DetailType.Kind kind) {
        return new ListItem(data, listener, config, kind);
    }
}

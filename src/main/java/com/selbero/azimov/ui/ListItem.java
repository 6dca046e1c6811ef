/*
 * A Row over DetailData that shows only the detail of its own kind. getText asks the data on every
 * call, so the text follows changes to the data. The listener and config are public for whoever
 * binds the row.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.data.DetailData;
import com.selbero.azimov.data.DetailType;

import lib.core.config.Config;

/** A detail row showing one part of its data. */
public class ListItem implements Row {

    public final DetailData data;
    public final ItemListener listener;
    public final Config config;
    private final DetailType.Kind kind;

    public ListItem(DetailData data, ItemListener listener, Config config, DetailType.Kind kind) {
        this.data = data;
        this.listener = listener;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public DetailType.Kind getKind() {
        return kind;
    }

    @Override
    public String getText() {
        return data.getDetail(kind);
    }
}

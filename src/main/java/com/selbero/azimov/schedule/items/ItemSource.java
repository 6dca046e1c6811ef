package com.selbero.azimov.schedule.items;

import com.selbero.azimov.ui.Row;

import java.util.List;

/**
 * A source of list items
 */
public interface ItemSource {
    /**
     * Get the items
     */
    public List<Row> getItems();
}

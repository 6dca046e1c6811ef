package com.selbero.azimov.schedule.items;

/** Provides the rows of a detail. */
public interface DetailItemProvider extends ItemSource {
}

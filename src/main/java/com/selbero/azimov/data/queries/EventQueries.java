/*
 * Builds filters on the events table by chaining NoteFilter calls, setting the types and the order
 * before any degree condition.
 */
package com.selbero.azimov.data.queries;

import android.content.Context;

import com.selbero.azimov.util.NoteFilter;

/** Queries on the events table. */
public final class EventQueries {

    private EventQueries() {
    }

    /** Events of the types (null: all) up to the max degree (0 or less: any), by start time. */
    public static NoteFilter create(Context context, String[] types, int maxDegree) {
        NoteFilter filter = new NoteFilter(context, "events").in("type", types).orderBy("start_time");
        // A maxDegree of 3 adds degree <= ? bound to 3, while 0 returns the filter unchanged.
        return maxDegree > 0 ? filter.where("degree <= ?", String.valueOf(maxDegree)) : filter;
    }
}

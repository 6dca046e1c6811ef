/*
 * Builds the notes screen's cursor loaders over the notes table, all narrowed by the same type
 * list through NoteFilter.in, where null keeps every type. The notes loader returns whole rows
 * sorted by title. The filter, contact and tag loaders share grouped, which folds the notes into
 * one row per distinct column value.
 */
package com.selbero.azimov.support.notes;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

import com.selbero.azimov.util.NoteFilter;

/** Loaders of the notes screen, each over the notes of the given types (null: all). */
public final class NoteContentProvider {

    /** Posted when notes change. */
    public static class NoteChange {
    }

    private NoteContentProvider() {
    }

    public static Loader<Cursor> createNotesLoader(Context context, String[] noteTypes) {
        return new NoteFilter(context, "notes").in("type", noteTypes).orderBy("title").getLoader();
    }

    public static Loader<Cursor> createFiltersLoader(Context context, String[] noteTypes) {
        return grouped(context, noteTypes, "type");
    }

    public static Loader<Cursor> createContactsLoader(Context context, String[] noteTypes) {
        return grouped(context, noteTypes, "contact");
    }

    public static Loader<Cursor> createTagsLoader(Context context, String[] noteTypes) {
        return grouped(context, noteTypes, "tag");
    }

    /** One row per distinct non-empty value of the column: the value as title, its number of notes as subtitle. */
    private static Loader<Cursor> grouped(Context context, String[] noteTypes, String column) {
        // MIN(_id) gives each group an _id column for cursor adapters. Tags "a", "a", "b" give row
        // a with subtitle 2 and row b with 1. The <> '' test drops empty values, and it drops
        // NULLs too, since NULL <> '' is never true.
        return new NoteFilter(context, "notes", "MIN(_id) AS _id", column + " AS title", "COUNT(*) AS subtitle").in("type", noteTypes)
                .where(column + " <> ''").groupBy(column).orderBy(column).getLoader();
    }
}

/*
 * Builds an SQL query on one EventDatabase table step by step, then runs it directly or through a
 * background loader. where and in add AND-joined clauses with their bound args, and groupBy and
 * orderBy set those parts. query hands everything to SQLiteDatabase.query. getLoader wraps the
 * filter in a QueryLoader that owns and closes its cursors.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.selbero.azimov.data.db.EventDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A query on one table of the EventDatabase (selection with its args, columns, group, order), loadable as a Cursor. */
public class NoteFilter {

    private final Context context;
    private final String table;
    private final String[] columns;
    private final List<String> clauses = new ArrayList<>();
    private final List<String> args = new ArrayList<>();
    private String groupBy;
    private String orderBy;

    /** A query on the table's columns (none given: all). */
    public NoteFilter(Context context, String table, String... columns) {
        this.context = context.getApplicationContext();
        this.table = table;
        this.columns = columns.length == 0 ? null : columns;
    }

    /** A loader of all notes. */
    public static Loader<Cursor> createLoader(Context context) {
        return new NoteFilter(context, "notes").getLoader();
    }

    /** Keeps the rows matching the clause, its ? bound to the values. */
    public NoteFilter where(String clause, String... values) {
        // Parentheses keep each clause whole under AND: "a OR b" plus an IN clause becomes "(a OR
        // b) AND (type IN (?))". Args are appended in call order, matching the order of the ?
        // marks.
        clauses.add("(" + clause + ")");
        args.addAll(Arrays.asList(values));
        return this;
    }

    /** Keeps the rows whose column is one of the values; null keeps all. */
    public NoteFilter in(String column, String[] values) {
        // Values {"x","y"} add "column IN (?,?)" with args x and y. An empty array gives an empty
        // IN list, which SQLite accepts and which matches no row.
        return values == null ? this
                : where(column + " IN (" + TextUtils.join(",", Collections.nCopies(values.length, "?")) + ")", values);
    }

    public NoteFilter groupBy(String groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    public NoteFilter orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Cursor query() {
        return EventDatabase.getInstance(context).getReadableDatabase().query(table, columns,
                clauses.isEmpty() ? null : TextUtils.join(" AND ", clauses), args.toArray(new String[0]), groupBy, null, orderBy);
    }

    public Loader<Cursor> getLoader() {
        return new QueryLoader(this);
    }

    /** Runs a query in the background and keeps its cursor until reset. */
    private static class QueryLoader extends AsyncTaskLoader<Cursor> {
        private final NoteFilter filter;
        private Cursor cursor;

        QueryLoader(NoteFilter filter) {
            super(filter.context);
            this.filter = filter;
        }

        @Override
        public Cursor loadInBackground() {
            Cursor c = filter.query();
            // getCount makes the cursor run its query here on the background thread rather than on
            // first use.
            c.getCount();
            return c;
        }

        @Override
        public void deliverResult(Cursor data) {
            // After a reset nobody takes results, so the cursor is closed instead of kept.
            if (isReset()) {
                AdapterUtils.closeCursor(data);
                return;
            }
            Cursor old = cursor;
            cursor = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
            // The old cursor is closed only after the new one is delivered. It is left open when
            // onStartLoading delivers the same cursor again.
            if (old != data) {
                AdapterUtils.closeCursor(old);
            }
        }

        @Override
        protected void onStartLoading() {
            if (cursor != null) {
                deliverResult(cursor);
            }
            if (takeContentChanged() || cursor == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        public void onCanceled(Cursor data) {
            // A cancelled load's cursor was never delivered, so it is closed here.
            AdapterUtils.closeCursor(data);
        }

        @Override
        protected void onReset() {
            onStopLoading();
            AdapterUtils.closeCursor(cursor);
            cursor = null;
        }
    }
}

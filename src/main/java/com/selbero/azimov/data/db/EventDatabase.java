/*
 * Keeps one SQLiteOpenHelper per application context over three tables declared by the strings in
 * TABLES. Those strings drive creation, upgrade and import: replaceAll parses each for its table
 * and column names, then wipes and refills every table from one JSON object inside a single
 * transaction. Event queries split a category's rows on end_time against the current clock.
 */
package com.selbero.azimov.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The app's SQLite store of the synced events, notes and html pages. */
public class EventDatabase extends SQLiteOpenHelper {

    /**
     * Each entry must keep the form name (col TYPE, col TYPE), because the first space ends the
     * name and replaceAll parses the parentheses and comma-space separators.
     */
    private static final String[] TABLES = {
            "events (_id INTEGER PRIMARY KEY, title TEXT, subtitle TEXT, type TEXT, degree INTEGER, category_id INTEGER, start_time INTEGER, end_time INTEGER)",
            "notes (_id INTEGER PRIMARY KEY, title TEXT, type TEXT, contact TEXT, tag TEXT)",
            "html (_id INTEGER PRIMARY KEY, html TEXT)"};

    private static EventDatabase instance;
    private final Context context;

    private EventDatabase(Context context) {
        super(context, "events.db", null, 1);
        this.context = context;
    }

    public static synchronized EventDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the helper rather than reusing one opened on
        // another context.
        if (instance == null || instance.context != app) {
            instance = new EventDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // Every upgrade drops and recreates all tables, so their rows are gone until the next
            // replaceAll.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
        }
        onCreate(db);
    }

    /** Events of the category not ended yet. */
    public Cursor queryUpcoming(long categoryId, String sortColumn) {
        // An event whose end_time is still ahead counts as upcoming even if it has started, and an
        // end_time equal to now counts as upcoming too.
        return queryEvents(">=", categoryId, sortColumn);
    }

    /** Events of the category already ended. */
    public Cursor queryPrevious(long categoryId, String sortColumn) {
        return queryEvents("<", categoryId, sortColumn);
    }

    private Cursor queryEvents(String operator, long categoryId, String sortColumn) {
        return getReadableDatabase().query("events", null, "category_id = ? AND end_time " + operator + " ?",
                new String[]{String.valueOf(categoryId), String.valueOf(System.currentTimeMillis())}, null, null, sortColumn);
    }

    /** Replaces the rows of every table by the objects of the data's array of the table's name. */
    public void replaceAll(JSONObject data) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : TABLES) {
                String name = table.substring(0, table.indexOf(' '));
                // For html (_id INTEGER PRIMARY KEY, html TEXT), this skips the name, the space
                // and the opening parenthesis, drops the closing one, and splits the rest into _id
                // INTEGER PRIMARY KEY and html TEXT.
                String[] columns = table.substring(name.length() + 2, table.length() - 1).split(", ");
                // A missing array throws JSONException, and the finally block then ends the
                // transaction unsuccessfully, rolling back any table already replaced.
                JSONArray rows = data.getJSONArray(name);
                db.delete(name, null, null);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : columns) {
                        String key = column.substring(0, column.indexOf(' '));
                        // Null or absent keys are left out, so that column stays NULL, and every
                        // other value is stored from its text form.
                        if (!row.isNull(key)) {
                            values.put(key, row.get(key).toString());
                        }
                    }
                    // A duplicate _id throws here and rolls back the whole import.
                    db.insertOrThrow(name, null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The html page of the id, or null. */
    public String getHtml(long id) {
        try (Cursor c = getReadableDatabase().query("html", new String[]{"html"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}

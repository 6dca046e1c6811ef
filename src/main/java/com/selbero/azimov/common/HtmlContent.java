/*
 * Pairs an html row id with a cache-directory file named from it, so id 7 gives html_7.html, and
 * readContent reads the database row, never that file.
 */
package com.selbero.azimov.common;

import com.selbero.azimov.Controller;
import com.selbero.azimov.data.db.EventDatabase;

import java.io.File;

/** An html row of the database, and the cache file it is shown from. */
public class HtmlContent {
    private final long id;

    public HtmlContent(long id) {
        this.id = id;
    }

    public File getFile() {
        return new File(Controller.getAppContext().getCacheDir(), "html_" + id + ".html");
    }

    public String readContent() {
        return EventDatabase.getInstance(Controller.getAppContext()).getHtml(id);
    }
}
